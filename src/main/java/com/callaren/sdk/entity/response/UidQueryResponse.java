/*
 * Result of a uid lookup. UidQueryHandler hands it to its callback.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * uid查询结果
 */
public class UidQueryResponse extends ResponseData {
    private String uid;
    private String username;
    private String phone;

    public UidQueryResponse(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // uid, username and phone each default to an empty string when missing.
        uid = dataJSON.optString("uid", "");
        username = dataJSON.optString("username", "");
        phone = dataJSON.optString("phone", "");
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }
}
