/*
 * Single shared instance holding one TouTiaoActionSDK, PAPActionSDK and MrGDTActionSDK; init
 * passes the activity to each one's init in that order.
 */
package com.callaren.common.plugin.adstatistics;

import android.app.Activity;

import com.callaren.common.api.AdActionSdk;

/**
 * 初始化本包的每个广告统计SDK
 */
public class CommonMrAdSdk {

    private static final CommonMrAdSdk INSTANCE = new CommonMrAdSdk();

    private final AdActionSdk[] adSdks = {new TouTiaoActionSDK(), new PAPActionSDK(), new MrGDTActionSDK()};

    public static CommonMrAdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        for (AdActionSdk adSdk : adSdks) {
            adSdk.init(activity);
        }
    }
}
