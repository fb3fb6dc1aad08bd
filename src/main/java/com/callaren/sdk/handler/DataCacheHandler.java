/*
 * Static in-memory store for data shared across the SDK: the init entity, the init response, the
 * logout callback, the current role, the user id and the device id. Nothing is persisted, so the
 * values are gone when the process dies. The getters that read initData return defaults until
 * InitModel stores a response.
 */
package com.callaren.sdk.handler;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseInitData;

/**
 * 内存缓存
 */
public class DataCacheHandler {

    /**
     * All fields are static and unsynchronized, so callers on different threads see whatever was
     * last set.
     */
    private static MrInitEntity initEntity;
    private static ResponseInitData initData;
    private static MrCallback<Void> logoutCallback;
    private static MrRoleEntity roleEntity;
    private static String userid;
    private static String deviceId;

    public static void setInitEntity(MrInitEntity entity) {
        initEntity = entity;
    }

    public static MrInitEntity getMrInitEntity() {
        return initEntity;
    }

    public static void setInitData(ResponseInitData data) {
        initData = data;
    }

    public static String getFloatName() {
        // Returns an empty string before init data has arrived.
        return initData == null ? "" : initData.getFloatName();
    }

    public static boolean isFloatOpen() {
        // True only when init data exists and the flag equals exactly 1.
        return initData != null && initData.getIsFloatOpen() == 1;
    }

    public static boolean isUploadLoginOpen() {
        // Compared as the string "1", so a null value or any other text gives false.
        return initData != null && "1".equals(initData.getIsUploadLoginOpen());
    }

    /**
     * 上报登录时长的间隔(秒)
     */
    public static long getUploadLoginTime() {
        // A null initData or a non-numeric value is caught and returns 0. For example, "30" gives
        // 30, and "abc" gives 0.
        try {
            return Long.parseLong(initData.getUploadLoginTime());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void setLogoutCallback(MrCallback<Void> callback) {
        logoutCallback = callback;
    }

    public static MrCallback<Void> getLogoutCallback() {
        return logoutCallback;
    }

    public static void setRoleEntity(MrRoleEntity entity) {
        roleEntity = entity;
    }

    public static MrRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public static void setUserid(String id) {
        userid = id;
    }

    public static String getUserid() {
        return userid;
    }

    /**
     * The value is set from outside this class, and getDeviceId returns null until then.
     */
    public static void cacheDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
