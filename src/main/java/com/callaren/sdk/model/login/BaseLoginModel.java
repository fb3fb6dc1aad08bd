/*
 * Shared response handling for login models. It parses ResponseLoginData, requires code 0 and a
 * valid signature, saves the token, uid and username, and then calls onOpSuccess. Subclasses
 * supply onOpSuccess and onOpFail.
 */
package com.callaren.sdk.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 登录model基类：解析登录结果，校验签名，成功后保存token、uid和用户名
 */
public abstract class BaseLoginModel extends MrViewModel {

    /**
     * Used for the signature check and for saving the login data.
     */
    protected Context context;

    public BaseLoginModel(Context context, MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.context = context;
    }

    @Override
    protected void handleResponse(String response) {
        // An empty or null body fails with NULL_ERROR before parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseLoginData loginData = new ResponseLoginData(response);
        int code = loginData.getCode();
        // A non-zero code is reported with the server's message, and nothing is saved.
        if (code != 0) {
            onOpFail(new MrError(code, loginData.getMsg()));
            return;
        }
        //校验签名
        if (!loginData.validateSign(context)) {
            // A reply with a valid code but a bad signature is rejected, and nothing is saved.
            onOpFail(MrConstants.ILLEGAL_ERROR);
            return;
        }
        // Saved only after both checks pass, so a failed login never overwrites the token that
        // LoginHandler later reads.
        MrLoginTokenUtil.saveToken(context, loginData.getToken());
        SharedPreferenceUtil.setUid(context, loginData.getUid());
        SharedPreferenceUtil.setUsername(context, loginData.getUsername());
        onOpSuccess(loginData);
    }
}
