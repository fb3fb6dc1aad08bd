/*
 * Holds the antiState, realState and msg fields parsed from a response's data object, with -1 or
 * an empty string for any absent field.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseAntiData extends ResponseData {

    private int antiState;
    private int realState;
    private String msg;

    public ResponseAntiData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        antiState = dataJSON.optInt("antiState", -1);
        realState = dataJSON.optInt("realState", -1);
        msg = dataJSON.optString("msg", "");
    }

    public int getAntiState() {
        return antiState;
    }

    public int getRealState() {
        return realState;
    }

    /**
     * Overrides the base getter, so callers get the msg inside data, not the top-level msg.
     */
    @Override
    public String getMsg() {
        return msg;
    }
}
