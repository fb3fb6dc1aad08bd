/*
 * Implements SdkApi by handing each SDK function to one MrSDK instance. Of the lifecycle hooks,
 * only onStop, onRestart and onDestroy reach MrSDK. onCreate, onStart, onResume, onPause,
 * onActivityResult and handleIntent are empty. The exit prompt is built here with an AlertDialog,
 * and hasExitGameDiaolg answers true to match it. showFloatingWindow is an extra public method
 * outside the interface, also passed to MrSDK.
 */
package com.callaren.common.impl.mrgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.callaren.common.api.SdkApi;
import com.callaren.sdk.MrSDK;
import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.MrAppUtil;

public class MrGameSdk implements SdkApi {

    /**
     * Created with this object and never reassigned here; every delegating method uses this same
     * instance.
     */
    MrSDK mrSdk = new MrSDK();


    @Override
    public void init(Activity activity, MrInitEntity entity, MrCallback<Void> resultListener) {
        // The callback is passed straight through, so success or failure is reported by MrSDK, not
        // by this class.
        mrSdk.init(activity, entity, resultListener);
    }


    @Override
    public void loginWithUI(Activity activity, MrCallback<ResponseLoginData> listener) {
        mrSdk.loginWithUI(activity, listener);
    }


    @Override
    public void loginByGuest(Activity activity, MrCallback<ResponseLoginData> listener) {
        mrSdk.loginByGuest(activity, listener);
    }


    @Override
    public void bindPhone(Activity activity, MrCallback<ResponseBindData> listener) {
        mrSdk.bindPhone(activity, listener);
    }


    @Override
    public void switchUidByPhone(Activity activity, MrCallback<ResponseLoginData> listener) {
        mrSdk.switchUidByPhone(activity, listener);
    }


    @Override
    public void logOut(Context context, MrCallback<Void> listener) {
        mrSdk.logOut(context, listener);
    }


    @Override
    public void pay(Activity activity, MrPayEntity entity, MrCallback<Void> listener) {
        mrSdk.pay(activity, entity, listener);
    }


    @Override
    public void sendRoleCreateData(Activity activity, MrRoleEntity entity) {
        mrSdk.sendRoleCreateData(activity, entity);
    }


    @Override
    public void sendRoleLoginData(Activity activity, MrRoleEntity entity) {
        mrSdk.sendRoleLoginData(activity, entity);
    }


    @Override
    public void registerLogout(Context context, MrCallback<Void> listener) {
        mrSdk.registerLogout(context, listener);
    }


    @Override
    public void onCreate(Activity activity) {// 页面回调 在activity中回调

    }


    @Override
    public void onStart(Activity activity) {
    }


    @Override
    public void onResume(Activity activity) {
    }


    public void onPause(Activity activity) {
    }


    @Override
    public void onStop(Activity activity) {
        // Stop, restart and destroy are forwarded while start, resume and pause are not, so MrSDK
        // sees only part of the lifecycle.
        mrSdk.onStop(activity);
    }


    @Override
    public void onRestart(Activity activity) {
        mrSdk.onRestart(activity);
    }


    @Override
    public void onDestroy(Activity activity) {
        mrSdk.onDestroy(activity);
    }


    /**
     * Activity results are dropped here, so nothing in this class reacts to them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void handleIntent(Intent intent) {
    }


    /**
     * 退出游戏
     */
    public void showExitGameDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before MrAppUtil.exitGameProcess is given the activity.
                MrAppUtil.exitGameProcess(activity);
            }
        });
        // Cancel only closes the dialog, and the game keeps running.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The builder leaves the dialog cancelable, so the back key also just closes it.
        builder.create().show();
    }


    /**
     * 是否有退出游戏确认弹窗
     *
     * @return true 有 false 无
     */
    public boolean hasExitGameDiaolg() {
        // Always true, because showExitGameDialog supplies the prompt.
        return true;
    }

    /**
     * This is not part of SdkApi, so callers need a MrGameSdk reference to reach it.
     */
    public void showFloatingWindow(Activity activity){
        mrSdk.showFloatingWindow(activity);
    }

}
