/*
 * Holds the OAID and its status in static fields shared by the whole process; each setter
 * overwrites and each getter returns the last stored value.
 */
package com.callaren.sdk.entity;

/**
 * OAID的保存
 */
public class DeviceIdStore {

    private static String oaid = "";
    /**
     * 1: 第一次请求前需要获取OAID
     */
    private static int oaidStatus = 0;

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String id) {
        oaid = id;
    }

    public static int getOaidStatus() {
        return oaidStatus;
    }

    public static void setOaidStatus(int status) {
        oaidStatus = status;
    }
}
