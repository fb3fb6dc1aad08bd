/*
 * Stores the login token in the SDK preferences file. An empty string means no token, which
 * MrClockBroadcastReceiver treats as logged out. Writes use apply, which updates memory at once
 * and disk later.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 登录token的保存
 */
public class MrLoginTokenUtil {

    private static final String KEY_TOKEN = "login_token";

    public static String getToken(Context context) {
        return SharedPreferenceUtil.getPrefs(context).getString(KEY_TOKEN, "");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferenceUtil.getPrefs(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static void clearToken(Context context) {
        SharedPreferenceUtil.getPrefs(context).edit().remove(KEY_TOKEN).apply();
    }
}
