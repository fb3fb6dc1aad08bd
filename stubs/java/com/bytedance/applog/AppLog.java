package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the TouTiao ad-statistics SDK's AppLog: it logs and records each call.
 */
public class AppLog {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String call) {
        CALLS.add(call);
        Log.i("AdStub", call);
    }

    public static void onResume(Context context) {
        record("AppLog.onResume");
    }

    public static void onPause(Context context) {
        record("AppLog.onPause");
    }

    public static void setUserUniqueID(String uid) {
        record("AppLog.setUserUniqueID " + uid);
    }
}
