/*
 * Holds state, antiState, realState and msg parsed from a response's data object, defaulting
 * absent numbers to -1 and msg to an empty string; if the reply has no data object, parseData
 * never runs and the ints stay 0.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseChargeStateData extends ResponseData {
    private int state;
    private int antiState;
    private int realState;
    private String msg;

    public ResponseChargeStateData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        state = dataJSON.optInt("state", -1);
        antiState = dataJSON.optInt("antiState", -1);
        realState = dataJSON.optInt("realState", -1);
        msg = dataJSON.optString("msg", "");
    }

    public int getState() {
        return state;
    }

    public int getAntiState() {
        return antiState;
    }

    public int getRealState() {
        return realState;
    }

    /**
     * Shadows the top-level msg with the one inside data.
     */
    @Override
    public String getMsg() {
        return msg;
    }
}
