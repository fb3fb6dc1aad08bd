/*
 * Fetches the anti-addiction and real-name state and, on success, hands a matching anti-addiction
 * dialog to the DialogManager singleton, using the Activity given at construction. handleResponse
 * parses the reply into ResponseAntiData. Code 0 goes to onOpSuccess, and anything else, including
 * an empty reply, goes to onOpFail, which only logs the message. onOpSuccess maps antiState and
 * realState to a dialog kind, or to no dialog, with the same rules as the other anti-state models,
 * but it has no payment-warning case.
 */
package com.callaren.sdk.model.realname;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseAntiData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.login.MrAntiAddictionLayout;

/**
 * 获得实名接口和反沉迷的状态。
 */
public class MrGetRealNameAntiStateModel extends MrViewModel {

    /**
     * Used as the dialog's context instead of the request's context.
     */
    private Activity act;

    public MrGetRealNameAntiStateModel(Activity act,MrBasePresent present,RequestData requestData) {
        super(present,requestData);
        this.act = act;
    }

    @Override
    protected void handleResponse(String response) {
        // An empty reply becomes MrConstants.NULL_ERROR, which onOpFail only logs.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseAntiData realNameAntiData = new ResponseAntiData(response);
        int code = realNameAntiData.getCode();
        if (code == 0) {
            onOpSuccess(realNameAntiData);
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(realNameAntiData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Failures are logged and not passed to the presenter, so the caller gets no failure
        // signal from this model.
        MrLogger.e(mrError.getMsg());
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        ResponseAntiData realNameAntiData = (ResponseAntiData) responseData;
        String antiMsg = realNameAntiData.getMsg();
        int antiState = realNameAntiData.getAntiState();
        int realState = realNameAntiData.getRealState();
        boolean isAnti = false;
        boolean isReal = false;
        // 3 selects the ANTI_REALNAME dialog and is kept by antiState 1 and 2. antiState 3 and 4
        // switch to 2, the ANTI dialog. 0 and any value without a case, including 5, show nothing.
        int stateFlag = 3;
        switch (antiState) {
            case 0: //登陆验证通过
                stateFlag = 1;
                break;
            case 1: //一般登录验证
                // isReal becomes true only for realState 2. For example, antiState 1 with
                // realState 0 still builds an ANTI_REALNAME dialog, with both flags false.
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
                stateFlag = 2;
                break;
            case 4: //社会主义核心价值二级弹窗(未成年禁止支付)
                isAnti = true;
                stateFlag = 2;
                break;
            default:
                stateFlag = -1;
                break;
        }
        // An unknown antiState and antiState 0 both return here without creating any dialog.
        if (stateFlag == -1) {
            return;
        }
        if (stateFlag == 1) {
            return;
        }
        if (stateFlag == 2) {
            MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI, isAnti, isReal, antiMsg);
            MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(act, layoutState);
            // The dialog is handed to the DialogManager rather than shown directly, unlike the
            // other anti-state models in this package.
            DialogManager.getInstance().addDialog(mrAntiAddictionDialog);
        } else {
            MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI_REALNAME, isAnti, isReal, antiMsg);
            MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(act, layoutState);
            DialogManager.getInstance().addDialog(mrAntiAddictionDialog);
        }
    }



}
