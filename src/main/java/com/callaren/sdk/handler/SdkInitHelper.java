/*
 * Records OAID status 1 on Android 10 (API 29) or later and 0 on older versions, in DeviceIdStore.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.os.Build;

import com.callaren.sdk.entity.DeviceIdStore;

public class SdkInitHelper {

    /**
     * Android 10起读不到其他设备id，首个请求前需先取OAID
     */
    public static void init(Context context) {
        DeviceIdStore.setOaidStatus(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 1 : 0);
    }
}
