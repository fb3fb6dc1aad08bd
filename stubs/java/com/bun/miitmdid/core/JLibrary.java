package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the device-identifier (OAID) SDK's loader: this machine has no such device
 * service, so there is nothing to load; it only logs the call.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("MdidStub", "JLibrary.InitEntry " + context.getPackageName());
    }
}
