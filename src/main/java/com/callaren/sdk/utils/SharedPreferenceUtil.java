/*
 * Keeps SDK user state in one private preferences file: uid, username, announcement timestamp and
 * the time the bind reminder last appeared. String getters return an empty string when nothing was
 * stored, and the reminder time defaults to 0. Writers use apply. getPrefs is package-private, and
 * MrLoginTokenUtil stores its token in the same file through it.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息
 */
public class SharedPreferenceUtil {

    private static final String NAME = "mr_sdk_prefs";
    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_ANNOUNCEMENT = "announcement_timestamp";
    private static final String KEY_BIND_WARN_TIME = "bind_warn_popup_time";
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    static SharedPreferences getPrefs(Context context) {
        // Goes through the application context, so any context passed in reaches the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getUid(Context context) {
        return getPrefs(context).getString(KEY_UID, "");
    }

    public static void setUid(Context context, String uid) {
        getPrefs(context).edit().putString(KEY_UID, uid).apply();
    }

    public static String getUsername(Context context) {
        return getPrefs(context).getString(KEY_USERNAME, "");
    }

    public static void setUsername(Context context, String username) {
        getPrefs(context).edit().putString(KEY_USERNAME, username).apply();
    }

    public static void setAnnouncementTimestamp(Context context, String timestamp) {
        getPrefs(context).edit().putString(KEY_ANNOUNCEMENT, timestamp).apply();
    }

    public static String getAnnouncementTimestamp(Context context) {
        return getPrefs(context).getString(KEY_ANNOUNCEMENT, "");
    }

    public static void setBindWarnPopupTime(Context context, long time) {
        getPrefs(context).edit().putLong(KEY_BIND_WARN_TIME, time).apply();
    }

    /**
     * 绑定提醒：上次弹出超过一天或从未弹出
     */
    public static boolean isBindWarn(Context context) {
        long last = getPrefs(context).getLong(KEY_BIND_WARN_TIME, 0);
        // 0 means never shown, so the reminder is due; otherwise it is due only after more than
        // 86,400,000 ms, so exactly one day later still returns false.
        return last == 0 || System.currentTimeMillis() - last > ONE_DAY;
    }
}
