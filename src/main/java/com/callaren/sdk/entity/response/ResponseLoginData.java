/*
 * Login result. parseData reads uid, username, token and phone from the data object.
 * BaseLoginModel then stores the token, uid and username after the code and signature checks pass.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 登录结果
 */
public class ResponseLoginData extends ResponseData {
    private String uid;
    private String username;
    private String token;
    private String phone;

    public ResponseLoginData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Missing keys give empty strings rather than null, so callers can save these values
        // without null checks.
        uid = dataJSON.optString("uid", "");
        username = dataJSON.optString("username", "");
        token = dataJSON.optString("token", "");
        phone = dataJSON.optString("phone", "");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }
}
