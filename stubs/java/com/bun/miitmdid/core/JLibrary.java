package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Plain stand-in for the device-identifier (OAID) SDK's loader: it only records that it was
 * initialised, as this machine has no such device service.
 */
public class JLibrary {

    private static volatile boolean initialised;

    public static void InitEntry(Context context) {
        initialised = context != null;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
