/*
 * Returns the first non-empty device identifier from three sources in falling priority, and turns
 * a null final result into an empty string.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.callaren.sdk.entity.DeviceIdStore;
import com.callaren.sdk.handler.DataCacheHandler;

public class DeviceIdHelper {

    /**
     * 缓存的设备id，其次OAID，最后ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = DataCacheHandler.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdStore.getOaid();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The ANDROID_ID lookup can yield null, hence the empty-string fallback.
        return deviceId == null ? "" : deviceId;
    }
}
