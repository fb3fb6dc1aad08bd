/*
 * Receives the result of the force-update check that LoginCallback starts, and finishes the login
 * flow. With no forced update, it may queue a phone-bind prompt. It then hands the login data to
 * the caller's callback and starts the clock service. A forced update or a failed check ends the
 * flow with a dialog instead.
 */
package com.callaren.sdk;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrBindDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.utils.SharedPreferenceUtil;

class ForceUpdateCheckCallback implements MrCallback<Boolean>
{
    final LoginCallback loginCallback;
    final ResponseLoginData loginData;

    ForceUpdateCheckCallback(LoginCallback loginCallback, ResponseLoginData loginData)
    {
        this.loginCallback = loginCallback;
        this.loginData = loginData;
    }

    @Override
    public void onSuccess(Boolean isForceUpdate)
    {
        // isForceUpdate must not be null, because unboxing null throws NullPointerException. True
        // shows the queued dialogs and returns, so the caller never gets loginData.
        if (isForceUpdate)
        {
            DialogManager.getInstance().showDialogs();
            return;
        }

        // The bind prompt is queued only when the bind-warning setting is on and the account has
        // no phone number.
        if (SharedPreferenceUtil.isBindWarn(this.loginCallback.activity)
                && TextUtils.isEmpty(loginData.getPhone()))
        {
            MrBindDialog mrBindDialog = new MrBindDialog(this.loginCallback.activity, null);
            if (!TextUtils.isEmpty(SharedPreferenceUtil.getUsername(this.loginCallback.activity)))
            {
                mrBindDialog.setEditPasswordGone();
            }
            // The popup time is recorded when the dialog is queued, and the dialog is only added
            // to DialogManager here, not shown.
            SharedPreferenceUtil.setBindWarnPopupTime(this.loginCallback.activity, System.currentTimeMillis());
            DialogManager.getInstance().addDialog(mrBindDialog);
        }

        //如果是更新对话框就会卡在那，不会执行这句
        loginCallback.callback.onSuccess(loginData);
        loginCallback.sdk.initClockService(loginCallback.activity);

    }

    @Override
    public void onFail(MrError err)
    {
        // The caller's callback gets nothing on failure. The dialog cannot be cancelled by back or
        // an outside touch, so its one button, which exits the game, ends the flow.
        AlertDialog.Builder mErrBuilder = new AlertDialog.Builder(loginCallback.activity);
        mErrBuilder.setMessage("网络异常，请检查网络再次尝试。");
        mErrBuilder.setTitle("提示");
        mErrBuilder.setPositiveButton("确认", new ErrorDialogExitListener(this));
        AlertDialog mrErrDialog = mErrBuilder.create();
        mrErrDialog.setCanceledOnTouchOutside(false);
        mrErrDialog.setCancelable(false);
        mrErrDialog.show();
    }
}
