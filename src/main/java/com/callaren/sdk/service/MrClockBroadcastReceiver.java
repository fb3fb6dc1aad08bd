/*
 * Reports login time for the saved uid when the clock service's notification arrives or when
 * connectivity changes while a network is connected. Any other action returns early. An empty
 * stored uid or an empty login token also returns early, so nothing is sent after logout.
 */
package com.callaren.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.callaren.sdk.entity.request.RequestUpdateLoginTimeData;
import com.callaren.sdk.model.realname.MrUpdateLoginTimeModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.NetworkUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 收到闹钟通知或网络恢复时上报保存的uid的登录时长（已登出则不报）
 */
public class MrClockBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A connectivity change counts only while a network is actually connected, so losing the
        // network triggers nothing.
        boolean networkBack = ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
                && NetworkUtil.isNetworkAvailable(context);
        if (!MrClockService.ACTION_NOTIFICATION.equals(action) && !networkBack) {
            return;
        }
        String uid = SharedPreferenceUtil.getUid(context);
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(MrLoginTokenUtil.getToken(context))) {
            return;
        }
        new MrUpdateLoginTimeModel(null, new RequestUpdateLoginTimeData(context, uid)).executeTask();
    }
}
