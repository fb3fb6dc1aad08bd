/*
 * Initializes YSDK with the activity unless YSDKApi already reports it initialized.
 */
package com.callaren.sdk.utils;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;

/**
 * 应用宝支付准备
 */
public class TencentPayHelper {

    /**
     * 只初始化一次
     */
    public static void prepare(Activity activity) {
        if (!YSDKApi.isInited()) {
            YSDKApi.init(activity);
        }
    }
}
