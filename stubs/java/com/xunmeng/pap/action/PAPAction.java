package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the PAP ad-statistics SDK: it logs and records each call.
 */
public class PAPAction {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    static void record(String call) {
        CALLS.add(call);
        Log.i("AdStub", call);
    }

    public static void init(Context context, String appId, String secretKey, boolean debug) {
        record("PAPAction.init " + appId);
    }
}
