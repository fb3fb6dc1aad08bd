/*
 * Turns the server's reply to a charge-state request into either a result for the caller's
 * callback or an anti-addiction dialog. handleResponse parses the raw string into
 * ResponseChargeStateData. An empty reply or a non-zero code goes to onOpFail, which forwards an
 * MrError to the callback, and code 0 goes to onOpSuccess. There, a state of 1 passes the data to
 * the callback. Any other state maps the anti-addiction and real-name fields to one of three
 * dialogs, or to no dialog, built on the request's context.
 */
package com.callaren.sdk.model.pay;

import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.dialog.MrAntiPayWarnDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseChargeStateData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.view.login.MrAntiAddictionLayout;

public class MrChargeStateModel extends MrViewModel {

    /**
     * Receives the parsed data when the charge state is 1, and every failure; a null presenter is
     * passed to the superclass, so this callback is the route back to the caller.
     */
    private MrCallback<ResponseChargeStateData> callback;

    public MrChargeStateModel(RequestData requestData,MrCallback<ResponseChargeStateData> callback) {
        super(null,requestData);
        this.callback = callback;
    }

    @Override
    protected void handleResponse(String response) {
        // A null or empty reply is reported as MrConstants.NULL_ERROR without attempting to parse
        // it.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseChargeStateData resultData = new ResponseChargeStateData(response);
        int code = resultData.getCode();
        // Only code 0 counts as success; any other code is copied, with the server message, into a
        // new MrError.
        if (code == 0) {
            onOpSuccess(resultData);
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(resultData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        ResponseChargeStateData resultData = (ResponseChargeStateData) responseData;
        // State 1 is the only case that reaches onSuccess; for every other state the callback is
        // not called here, and the user sees a dialog or nothing.
        if (resultData.getState() == 1) {
            callback.onSuccess(resultData);
        } else {
            String antiMsg = resultData.getMsg();
            int antiState = resultData.getAntiState();
            int realState = resultData.getRealState();
            boolean isAnti = false;
            boolean isReal = false;
            // The flag starts at 3, which selects the ANTI_REALNAME dialog, and antiState 1 and 2
            // keep it. antiState 3 and 4 switch to 2, the ANTI dialog, and 5 switches to 4, the
            // payment warning. 0 and unknown values show nothing.
            int stateFlag = 3;
            switch (antiState) {
                case 0: //登陆验证通过
                    stateFlag = 1;
                    break;
                case 1: //一般登录验证
                    // isReal is set only for realState 2. For example, antiState 1 with realState
                    // 2 builds an ANTI_REALNAME dialog with isAnti false and isReal true.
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
                case 5: //社会主义核心价值一级弹窗（充值、支付提前5分钟预警弹窗）
                    isAnti = true;
                    if (realState == 2) {
                        isReal = true;
                    }
                    stateFlag = 4;
                    break;
                default:
                    stateFlag = -1;
                    break;
            }
            // Both -1 (an antiState without a case) and 1 (antiState 0) return without touching
            // the callback or showing anything.
            if (stateFlag == -1) {
                return;
            }
            if (stateFlag == 1) {
                return;
            }
            if (stateFlag == 2) {
                // The dialog takes its context from mRequestData, so the request must carry a
                // context that can still host a dialog when the reply arrives.
                MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI, isAnti, isReal, antiMsg);
                MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(mRequestData.getCtx(), layoutState);
                mrAntiAddictionDialog.show();
            } else if (stateFlag == 4) {
                //支付弹窗
                new MrAntiPayWarnDialog(mRequestData.getCtx(), antiMsg).show();
            } else {
                // Reached only for stateFlag 3, that is antiState 1 or 2. For example, antiState 2
                // with realState 2 gives isAnti and isReal both true.
                MrAntiAddictionLayout.LayoutState layoutState = new MrAntiAddictionLayout.LayoutState(MrAntiAddictionLayout.AntiState.ANTI_REALNAME, isAnti, isReal, antiMsg);
                MrAntiAddictionDialog mrAntiAddictionDialog = new MrAntiAddictionDialog(mRequestData.getCtx(), layoutState);
                mrAntiAddictionDialog.show();
            }
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Empty replies and non-zero codes both end here and go straight to the callback's onFail.
        callback.onFail(mrError);
    }

}
