/*
 * Plain stand-in for the Tencent app-store payment SDK (YSDK). Not the real SDK: it charges
 * nothing and answers "unpaid" unless a test has called setPaidForTest(true).
 */
package com.tencent.ysdk.api;

import android.app.Activity;

import java.util.UUID;

public class YSDKApi {

    private static volatile boolean inited;
    private static volatile boolean paidForTest;

    public static void init(Activity activity) {
        inited = true;
    }

    public static boolean isInited() {
        return inited;
    }

    /**
     * Answers at once on the calling thread: unpaid by default, paid (with a made-up receipt)
     * only after setPaidForTest(true).
     */
    public static void recharge(Activity activity, String productId, PayListener listener) {
        PayRet ret;
        if (paidForTest) {
            ret = new PayRet(0, "支付成功", "receipt-" + productId + "-" + UUID.randomUUID());
        } else {
            ret = new PayRet(-1, "未支付", null);
        }
        listener.onPayResult(ret);
    }

    /**
     * For tests only.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
