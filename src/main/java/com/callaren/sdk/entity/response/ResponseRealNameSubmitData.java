/*
 * Reply to a real-name submission. realState is -1 when the key is absent.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 实名提交结果
 */
public class ResponseRealNameSubmitData extends ResponseData {
    private int realState;

    public ResponseRealNameSubmitData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        realState = dataJSON.optInt("realState", -1);
    }

    public int getRealState() {
        return realState;
    }
}
