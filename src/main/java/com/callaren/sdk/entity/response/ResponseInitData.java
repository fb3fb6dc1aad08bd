/*
 * Reads the init switches and float settings from the response's data object, defaulting each int
 * flag to 0 and each string to empty when absent. If the reply carries no data object, parseData
 * is skipped, so the ints stay 0 and the strings stay null.
 */
package com.callaren.sdk.entity.response;

import org.json.JSONObject;

public class ResponseInitData extends ResponseData {
    private int isLoginOpen;
    private int isGiftOpen;
    private int isFloatOpen;
    private int isCenterOpen;
    private String floatName;
    private int logo;

    /**
     * Unlike the int flags above, these two are kept as raw strings.
     */
    private String isUploadLoginOpen;
    private String uploadLoginTime;

    public ResponseInitData(String rawResponse) {
        super(rawResponse);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        isLoginOpen = dataJSON.optInt("isLoginOpen", 0);
        isGiftOpen = dataJSON.optInt("isGiftOpen", 0);
        isFloatOpen = dataJSON.optInt("isFloatOpen", 0);
        isCenterOpen = dataJSON.optInt("isCenterOpen", 0);
        floatName = dataJSON.optString("floatName", "");
        logo = dataJSON.optInt("logo", 0);
        isUploadLoginOpen = dataJSON.optString("isUploadLoginOpen", "");
        uploadLoginTime = dataJSON.optString("uploadLoginTime", "");
    }

    public int getIsLoginOpen() {
        return isLoginOpen;
    }

    public int getIsGiftOpen() {
        return isGiftOpen;
    }

    public int getIsFloatOpen() {
        return isFloatOpen;
    }

    public int getIsCenterOpen() {
        return isCenterOpen;
    }

    public String getFloatName() {
        return floatName;
    }

    public int getLogo() {
        return logo;
    }

    /**
     * The only setter, so a caller can override the parsed login switch after construction.
     */
    public void setIsLoginOpen(int isLoginOpen) {
        this.isLoginOpen = isLoginOpen;
    }

    public String getIsUploadLoginOpen() {
        return isUploadLoginOpen;
    }

    public String getUploadLoginTime() {
        return uploadLoginTime;
    }
}
