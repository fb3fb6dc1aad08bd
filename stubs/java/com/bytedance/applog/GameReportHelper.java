package com.bytedance.applog;

/**
 * Plain stand-in for the TouTiao ad-statistics SDK's game events: it logs and records each call.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("GameReportHelper.onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("GameReportHelper.onEventPurchase " + amount + currency + " " + isSuccess);
    }
}
