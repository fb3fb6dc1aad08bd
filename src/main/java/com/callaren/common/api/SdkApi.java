/*
 * Declares what a game calls to drive its SDK: Activity lifecycle forwarding, activity results and
 * intents, then init, login, phone binding, account switching, logout, payment, role reporting and
 * an exit prompt. Results come back through MrCallback listeners, typed by the data each call
 * yields, or Void where there is none.
 */
package com.callaren.common.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;

/**
 * 整个游戏sdk主体
 */
public interface SdkApi {

    /** 页面相关 **/

    void onCreate(Activity activity);


    void onStart(Activity activity);


    void onResume(Activity activity);


    void onPause(Activity activity);


    void onStop(Activity activity);


    void onRestart(Activity activity);


    void onDestroy(Activity activity);


    /**
     * 监听回调，一些交互时返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * Takes an Intent the host Activity receives; MrGameSdk leaves it unhandled.
     */
    void handleIntent(Intent intent);


    /** SDK功能相关 **/

    void init(Activity activity, MrInitEntity entity, MrCallback<Void> resultListener);


    void loginWithUI(Activity activity, MrCallback<ResponseLoginData> listener);


    void loginByGuest(Activity activity, MrCallback<ResponseLoginData> listener);


    void bindPhone(Activity activity, MrCallback<ResponseBindData> listener);


    void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> listener);


    /**
     * logOut and registerLogout take only a Context, unlike the other SDK calls, which need an
     * Activity.
     */
    void logOut(Context context, MrCallback<Void> listener);


    void pay(Activity activity, MrPayEntity entity, MrCallback<Void> listener);


    /**
     * Role reporting has no callback, so callers get no result back.
     */
    void sendRoleCreateData(Activity activity, MrRoleEntity entity);


    void sendRoleLoginData(Activity activity, MrRoleEntity entity);


    void registerLogout(Context context, MrCallback<Void> listener);


    /**
     * Paired with hasExitGameDiaolg below, which reports whether this prompt exists.
     */
    void showExitGameDialog(Activity context);


    /**
     * 是否有退出游戏确认弹窗
     *
     * @return true 有 false 无
     */
    boolean hasExitGameDiaolg();
}
