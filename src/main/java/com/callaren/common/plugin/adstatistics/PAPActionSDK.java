/*
 * Adapts the PAP analytics library to AdActionSdk. init sets up PAPAction with an app id and
 * secret key read through MetadataHelper. Registration and payment are reported through
 * PAPActionHelper, while activateApp, startApp, onResume, onPause and setUserUniqueID only log.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdActionSdk;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PAPActionSDK implements AdActionSdk {

    public void init(Context context) {
        MrLogger.d("PAPActionSDK init is called");
        // The id and key are read from this context, and the last argument is passed as false.
        PAPAction.init(context,  MetadataHelper.getPAPAppPmId(context), MetadataHelper.getPAPSecretKey(context), false);
    }

    @Override
    public void activateApp(Activity activity) {
        MrLogger.d("PAPAActionSDK activateApp is called");
    }

    public void startApp(Activity activity) {
        MrLogger.d("PAPActionSDK startApp is called");
    }

    public void registerEvent(Activity activity) {
        MrLogger.d("PAPActionSDK registerEvent is called");
        PAPActionHelper.onEventRegister(3, true);
    }

    public void payEvent(Activity activity, String payJson) {
        MrLogger.d("PAPActionSDK payEvent is called");
        try {
            JSONObject json = new JSONObject(payJson);
            // optInt returns the fallback 0 when price is missing.
            int price = json.optInt("price", 0);
            // Zero prices are not reported: {"price":600} sends 600, while {} or {"price":0} sends
            // nothing.
            if (price != 0) {
                PAPActionHelper.onEventOrderWay(2, price, true);
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, and no order event is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        MrLogger.d("PAPActionSDK onResume is called");
    }

    @Override
    public void onPause(Activity activity) {
        MrLogger.d("PAPActionSDK onPause is called");
    }

    @Override
    public void setUserUniqueID(String uid) {
        MrLogger.d("PAPActionSDK setUserUniqueID is called");
    }
}
