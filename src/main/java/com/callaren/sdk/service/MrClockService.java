/*
 * Started service that, while running, broadcasts ACTION_NOTIFICATION to its own package at the
 * cached upload interval. MrClockBroadcastReceiver turns that broadcast into a login-time report.
 * The tick reposts itself on the main looper after each broadcast, so the broadcasts repeat until
 * the service stops.
 */
package com.callaren.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrLogger;

/**
 * 闹钟服务：运行时每隔初始化给的上报间隔发一次通知广播
 */
public class MrClockService extends Service {

    public static final String ACTION_NOTIFICATION = "com.callaren.broadcast.MY_NOTIFICATION";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            MrLogger.d("MrClockService tick");
            sendBroadcast(new Intent(ACTION_NOTIFICATION).setPackage(getPackageName()));
            // The interval is read again on every tick, so a changed cached value applies from the
            // next run.
            handler.postDelayed(this, getInterval());
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, MrClockService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MrClockService.class));
    }

    private static long getInterval() {
        // The cached value is taken as seconds; e.g. 300 gives 300000 ms.
        return DataCacheHandler.getUploadLoginTime() * 1000L;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Pending ticks are cleared first, so repeated startService calls don't start parallel
        // chains.
        handler.removeCallbacks(tick);
        // A zero or negative interval schedules no tick at all.
        if (getInterval() > 0) {
            handler.postDelayed(tick, getInterval());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
