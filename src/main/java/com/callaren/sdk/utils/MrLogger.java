/*
 * Logs under one tag. Debug messages print only after setDebug(true), while errors always print,
 * and a null error message prints as "null".
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.util.Log;

public class MrLogger {

    private static final String TAG = "MrSDK";
    private static boolean debug = false;

    public static void init(Context context) {
        Log.i(TAG, "logger ready for " + context.getPackageName());
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
