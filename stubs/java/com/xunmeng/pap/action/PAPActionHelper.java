package com.xunmeng.pap.action;

/**
 * Plain stand-in for the PAP ad-statistics SDK's events: it logs and records each call.
 */
public class PAPActionHelper {

    public static void onEventRegister(int type, boolean isSuccess) {
        PAPAction.record("PAPActionHelper.onEventRegister " + type + " " + isSuccess);
    }

    public static void onEventOrderWay(int type, int price, boolean isSuccess) {
        PAPAction.record("PAPActionHelper.onEventOrderWay " + type + " " + price + " " + isSuccess);
    }
}
