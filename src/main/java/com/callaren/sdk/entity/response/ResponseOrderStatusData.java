/*
 * Order status reply. A missing status reads as -1 and a missing result reads as 0.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 订单状态：status为2时已支付，result为支付金额
 */
public class ResponseOrderStatusData extends ResponseData {
    private int status;
    private Integer result;

    public ResponseOrderStatusData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        status = dataJSON.optInt("status", -1);
        // Autoboxed from optInt, so getResult is never null once parsed.
        result = dataJSON.optInt("result", 0);
    }

    public int getStatus() {
        return status;
    }

    public Integer getResult() {
        return result;
    }
}
