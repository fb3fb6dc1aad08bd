/*
 * Silent login: it reads the saved login token and runs a token-login model with it, reporting to
 * the callback.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.request.RequestTokenLoginData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.MrTokenLoginModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 用保存的token静默登录
 */
public class LoginHandler {

    public static void login(Activity activity, MrCallback<ResponseLoginData> callback) {
        // Reads the token that BaseLoginModel saved after the last successful login.
        String token = MrLoginTokenUtil.getToken(activity.getApplicationContext());
        RequestTokenLoginData requestData = new RequestTokenLoginData(activity, token);
        new MrTokenLoginModel(activity, requestData, callback).executeTask();
    }
}
