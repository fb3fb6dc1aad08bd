/*
 * Guest login: it runs a LoadingLoginModel with a guest-login request and reports the result to
 * the callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.RequestGuestLoginData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.LoadingLoginModel;

/**
 * 游客登录
 */
public class GuestLoginHandler {

    public static void login(Activity activity, MrCallback<ResponseLoginData> callback) {
        new LoadingLoginModel(activity, new RequestGuestLoginData(activity), callback).executeTask();
    }
}
