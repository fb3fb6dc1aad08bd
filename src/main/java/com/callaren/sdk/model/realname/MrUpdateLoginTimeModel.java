/*
 * Handles the reply to a login-time submission, where the parsed ResponseAntiData decides whether
 * an anti-addiction dialog appears. handleResponse treats an empty reply or a non-zero code as
 * failure, which onOpFail only logs, and passes code 0 to onOpSuccess. onOpSuccess maps antiState
 * to a dialog kind, setting the real-name flag only when realState is 2, and shows the dialog on
 * the request's context.
 */
package com.callaren.sdk.model.realname;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseAntiData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.login.MrAntiAddictionLayout;

/**
 * 提交时长请求
 */
public class MrUpdateLoginTimeModel extends MrViewModel {

    public MrUpdateLoginTimeModel(MrBasePresent present, RequestData data) {
        super(present, data);
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply is not parsed; it becomes MrConstants.NULL_ERROR and is only
        // logged.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseAntiData antiData = new ResponseAntiData(response);
        int code = antiData.getCode();
        // Code 0 is the only success; other codes carry the server message into an MrError.
        if (code == 0) {
            onOpSuccess(antiData);
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(antiData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        ResponseAntiData antiData = (ResponseAntiData) responseData;
        String antiMsg = antiData.getMsg();
        int antiState = antiData.getAntiState();
        int realState = antiData.getRealState();
        boolean isAnti = false;
        boolean isReal = false;
        // Default 3 means the ANTI_REALNAME dialog, kept by antiState 1 and 2. antiState 3 and 4
        // change it to 2, the ANTI dialog, and 0 and unknown values, including 5, suppress any
        // dialog.
        int stateFlag = 3;
        switch (antiState) {
            case 0: //登陆验证通过
            stateFlag =1;
                break;
            case 1: //一般登录验证
                // For example, antiState 2 with realState 1 gives isAnti true and isReal false,
                // then an ANTI_REALNAME dialog.
                if (realState == 2) {
                    isReal = true;
                }
                break;
            case 2: //疲劳提示
                //读取实名信息
                isAnti = true;
                if (realState == 2) {
                    isReal = true;
                }
                break;
            case 3: //登陆受限
                stateFlag =2;
                break;
            case 4: //社会主义核心价值二级弹窗(未成年禁止支付)
                isAnti = true;
                stateFlag =2;
                break;
            default:
                stateFlag =-1;
                break;
        }
        // Unknown antiState values and antiState 0 both end here, with no dialog.
        if (stateFlag == -1) {
            return;
        }
        if (stateFlag==1){
            return;
        }
        if (stateFlag ==2){
            MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI, isAnti, isReal, antiMsg);
            // The context comes from mRequestData, so the request data passed to the constructor
            // must carry one.
            MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(mRequestData.getCtx(), layoutState);
            mrAntiAddictionDialog.show();
        }else {
            MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI_REALNAME, isAnti, isReal, antiMsg);
            MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(mRequestData.getCtx(), layoutState);
            mrAntiAddictionDialog.show();
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Failures are only logged; nothing is passed to the presenter.
        MrLogger.e(mrError.getMsg());
    }

}
