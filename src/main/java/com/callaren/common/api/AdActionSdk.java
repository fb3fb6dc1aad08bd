/*
 * Hooks an ad-statistics SDK implements for app start, registration, payment, resume and pause;
 * CommonMrAdSdk calls init on each implementation.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;

/**
 * 广告统计SDK接口
 */
public interface AdActionSdk {

    void init(Context context);

    void activateApp(Activity activity);

    void startApp(Activity activity);

    void registerEvent(Activity activity);

    void payEvent(Activity activity, String payJson);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void setUserUniqueID(String uid);
}
