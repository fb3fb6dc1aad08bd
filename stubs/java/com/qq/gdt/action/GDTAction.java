package com.qq.gdt.action;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the GDT ad-statistics SDK: it logs and records each action.
 */
public class GDTAction {

    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    public static void logAction(String action) {
        CALLS.add("GDTAction.logAction " + action);
        Log.i("AdStub", "GDTAction.logAction " + action);
    }
}
