/*
 * Adapts ByteDance's AppLog and GameReportHelper to AdActionSdk. Registration and purchase events
 * go to GameReportHelper. Resume, pause and the user id are handed to AppLog. init, activateApp
 * and startApp only log.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.callaren.common.api.AdActionSdk;
import com.callaren.sdk.utils.MrLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoActionSDK implements AdActionSdk {

    public void init(Context context) {
        MrLogger.d("TouTiaoActionSDK init is called");
    }

    @Override
    public void activateApp(Activity activity) {
        MrLogger.d("TouTiaoActionSDK activateApp is called");
    }

    public void startApp(Activity activity) {
        MrLogger.d("TouTiaoActionSDK startApp is called");
    }

    public void registerEvent(Activity activity) {
        MrLogger.d("TouTiaoActionSDK registerEvent is called");
        GameReportHelper.onEventRegister("mrgame", true);
    }

    public void payEvent(Activity activity, String payJson) {
        MrLogger.d("TouTiaoActionSDK payEvent is called");
        // Default used when payJson has no nonzero price or is not valid JSON.
        int price = 6;
        try {
            JSONObject json = new JSONObject(payJson);
            // For example, {"price":30} reports 30, while {"price":0}, {} or text that is not JSON
            // keeps the default 6.
            int sdkPrice = json.optInt("price", 0);
            if (sdkPrice != 0) {
                price = sdkPrice;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The purchase is sent even when parsing failed. Only the amount varies: the other details
        // are null, the count is 1 and the currency is "¥".
        GameReportHelper.onEventPurchase(null, null, null, 1, null, "¥", true, price);
    }

    @Override
    public void onResume(Activity activity) {
        // AppLog is told of the resume before the log line is written, and onPause below follows
        // the same order.
        AppLog.onResume(activity);
        MrLogger.d("TouTiaoActionSDK onResume is called");
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
        MrLogger.d("TouTiaoActionSDK onPause is called");
    }

    @Override
    public void setUserUniqueID(String uid) {
        MrLogger.d("TouTiaoActionSDK setUserUniqueID is called");
        // uid is forwarded as given, with no null or empty check here.
        AppLog.setUserUniqueID(uid);
    }
}
