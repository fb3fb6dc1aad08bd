/*
 * An AdActionSdk whose hooks only write debug logs, except onResume. onResume requests the PHONE
 * permission group through XXPermissions and hands the outcome to a GdtPermissionCallback built
 * with this object.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;
import android.content.Context;

import com.callaren.common.api.AdActionSdk;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

/**
 * 广点通统计：onResume时申请电话权限，授权后上报启动
 */
public class MrGDTActionSDK implements AdActionSdk {

    /**
     * Accepts any Context; CommonMrAdSdk passes an Activity.
     */
    public void init(Context context) {
        MrLogger.d("MrGDTActionSDK init is called");
    }

    @Override
    public void activateApp(Activity activity) {
        MrLogger.d("MrGDTActionSDK activateApp is called");
    }

    public void startApp(Activity activity) {
        MrLogger.d("MrGDTActionSDK startApp is called");
    }

    public void registerEvent(Activity activity) {
        MrLogger.d("MrGDTActionSDK registerEvent is called");
    }

    public void payEvent(Activity activity, String payJson) {
        MrLogger.d("MrGDTActionSDK payEvent is called");
    }

    @Override
    public void onResume(Activity activity) {
        // Runs on every onResume, so the request is made again each time the activity comes back.
        XXPermissions.with(activity).permission(Permission.Group.PHONE).request(new GdtPermissionCallback(this));
    }

    @Override
    public void onPause(Activity activity) {
        MrLogger.d("MrGDTActionSDK onPause is called");
    }

    @Override
    public void setUserUniqueID(String uid) {
        MrLogger.d("MrGDTActionSDK setUserUniqueID is called");
    }
}
