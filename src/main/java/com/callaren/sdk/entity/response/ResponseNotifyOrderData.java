/*
 * Result of reporting a payment receipt. It holds the order number cno, which is an empty string
 * when missing.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 支付凭据上报结果
 */
public class ResponseNotifyOrderData extends ResponseData {
    private String cno;

    public ResponseNotifyOrderData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        cno = dataJSON.optString("cno", "");
    }

    public String getCno() {
        return cno;
    }
}
