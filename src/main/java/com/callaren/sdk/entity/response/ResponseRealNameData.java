/*
 * Real-name status reply. realState is -1 when the key is absent, which sets it apart from any
 * value the server sends.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

/**
 * 实名结果
 */
public class ResponseRealNameData extends ResponseData {
    private int realState;

    public ResponseRealNameData(String rawResponse) {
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
