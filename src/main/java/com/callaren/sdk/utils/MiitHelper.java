/*
 * Reads OAID through MdidSdk and hands the result to the listener as JSON with "support" and
 * "OAID" fields. It then returns the OAID, or DeviceIdHelper's fallback id when the device is
 * unsupported.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过移动安全联盟SDK获取OAID
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull JSONObject ids);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    /**
     * 回调一次，返回得到的设备id
     */
    public String getDeviceIds(Context context) {
        MdidSdk.IdResult result = MdidSdk.getIds(context);
        JSONObject ids = new JSONObject();
        try {
            ids.put("support", result.isSupported());
            ids.put("OAID", result.getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener runs synchronously before the return, even if a put above threw and left
        // the JSON short a field.
        listener.OnIdsAvalid(ids);
        return result.isSupported() ? result.getOaid() : DeviceIdHelper.getDeviceId(context);
    }
}
