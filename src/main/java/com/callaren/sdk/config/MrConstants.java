/*
 * Fixed MrError values with codes -1 to -4 for null, cancelled, bad-sign and bad-parameter
 * results, plus key and value strings for a WX scene request.
 */
package com.callaren.sdk.config;

import com.callaren.sdk.entity.MrError;

public class MrConstants {

    /**
     * Each is one shared object; MrError has setters, so callers must not change them.
     */
    public static final MrError NULL_ERROR = new MrError(-1, "response is null");
    public static final MrError CANCEL_ERROR = new MrError(-2, "cancelled");
    public static final MrError ILLEGAL_ERROR = new MrError(-3, "illegal response: sign error");
    public static final MrError PARAM_ERROR = new MrError(-4, "invalid params");

    // 微信场景
    public static final String WX_APPID_KEY = "appid";
    public static final String WX_APPID_VALUE = "YOUR_WX_APPID";
    public static final String WX_SCENE_KEY = "scene";
    public static final String WX_URL = "https://api.vendor.example/wx/?ct=scene";
}
