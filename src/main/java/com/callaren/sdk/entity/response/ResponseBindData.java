/*
 * Holds the uid and phone from a bind-phone reply. Each field is an empty string when its key is
 * missing from the data object.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 绑定手机号结果
 */
public class ResponseBindData extends ResponseData {
    private String uid;
    private String phone;

    public ResponseBindData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        uid = dataJSON.optString("uid", "");
        phone = dataJSON.optString("phone", "");
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }
}
