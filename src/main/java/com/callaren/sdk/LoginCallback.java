/*
 * Receives the login result for loginWithUI. On success, it caches the uid, starts a real-name
 * request and runs the force-update check, which later delivers the data to the caller. On
 * failure, it reopens the login dialog.
 */
package com.callaren.sdk;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.forceupdate.MrIsForceUpdatePresenter;
import com.callaren.sdk.utils.RealNameAntiUtil;

class LoginCallback implements MrCallback<ResponseLoginData>
{
    final MrSDK sdk;
    final Activity activity;
    final MrCallback callback;

    LoginCallback(MrSDK sdk, Activity activity, MrCallback callback)
    {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ResponseLoginData responseData)
    {
        // The uid is cached in DataCacheHandler before the real-name request and the update check
        // run.
        DataCacheHandler.setUserid(responseData.getUid());
        //实名认证请求
        RealNameAntiUtil.requestRealNameAnti(activity, responseData.getUid(), "mrgame", null, null);

       new MrIsForceUpdatePresenter(this.activity, new ForceUpdateCheckCallback(this, responseData)).doIsneedUpdate();
    }

    @Override
    public void onFail(MrError mrError)
    {
        // The dialog reuses this same callback, so retries come back here, and the caller's
        // callback only ever hears success from this class.
        MrLoginDialog mrLoginDialog = new MrLoginDialog(activity, this);
        mrLoginDialog.show();
    }
}
