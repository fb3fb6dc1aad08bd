/*
 * Dialog that downloads and installs an app update through a bound DownloadService. The
 * constructor normalises the download URL, builds the views, binds the service and registers a
 * connectivity receiver, in that order. Taps on the label or progress bar start or pause the
 * download. The receiver pauses it when the network drops and resumes it when the network returns.
 * The service reports back through onTaskFinish, onTaskFail and updateProgressbar. isRunning holds
 * the state that all of these share.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UpdateInfo;
import com.callaren.sdk.service.DownloadService;
import com.callaren.sdk.utils.ApkInstaller;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.NetworkUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.widget.RxProgressBar;

import java.io.File;

public class MrUpdateAPKDialog extends MrBaseDialog implements View.OnClickListener {

    /**
     * The first broadcast that reports a connected network is ignored; only later ones resume or
     * restart the download.
     */
    boolean isFirstRecBroadcast = true;
    /**
     * Set once the receiver is unregistered in onTaskFinish, so dismiss does not unregister it a
     * second time.
     */
    private boolean isBroadcastUnregist = false;
    Activity mAct;
    private TextView mNotificationTV, mDownOrPauseTV;
    private UpdateInfo updateInfo;
    RxProgressBar rxProgressBar;
    DownloadService downloadService;

    /**
     * Null until onServiceConnected runs; every start and pause call goes through it.
     */
    DownloadService.ServiceBinder serviceBinder;
    private ServiceConnection connection;
    File downloadPath;
    /**
     * 当前下载状态； -1未初始化； 0无网络，暂停状态；1 有网络，下载状态；2 下载完成
     */
    int isRunning = -1;
    String remoteURL;

    private int mLayoutId, mNotification_TV_id, mProgressbar_id, mDownOrPause_TV_id;

    public MrUpdateAPKDialog(Activity context, ResponseData data) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        // This directory belongs to the app, so no external storage permission is needed; it is
        // passed to the service as the download folder.
        downloadPath = mAct.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);// APP应用独享，不需要写内存卡权限
        // updateInfo must be set before parseURL and init, which both read it.
        updateInfo = (UpdateInfo) data;
        parseURL();
        init();
        bindService();
        registerBroadcast();
    }


    /**
     * 后台下载服务绑定
     */
    private void bindService() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                serviceBinder = (DownloadService.ServiceBinder) service;

                downloadService = serviceBinder.getService();
                //传入参数
                downloadService.initService(mAct, MrUpdateAPKDialog.this, downloadPath);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent intent = new Intent(mAct, DownloadService.class);
        //绑定服务
        mAct.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    /**
     * 版本更新视图初始化
     */
    private void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // The intended size is 334 by 280 dp, converted to pixels for this device.
        lp.width = (int) DensityUtil.dip2px(mAct, 334);
        lp.height = (int) DensityUtil.dip2px(mAct, 280);

        // A zero id means not yet resolved, so each resource is looked up by name only once and
        // then cached.
        if (mLayoutId == 0)
            mLayoutId = ResourceUtil.getLayoutIdentifier(mAct, "mr_update_apk");
        setContentView(mLayoutId);

        if (mNotification_TV_id == 0)
            mNotification_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_notification_tv");
        mNotificationTV = findViewById(mNotification_TV_id);
        mNotificationTV.setText(updateInfo.getUpdateContent());


        if (mProgressbar_id == 0)
            mProgressbar_id = ResourceUtil.getIdIdentifier(mAct, "update_rxprogressbar");
        rxProgressBar = findViewById(mProgressbar_id);
        // The bar starts at 100.
        rxProgressBar.setProgress(100);
        rxProgressBar.setOnClickListener(MrUpdateAPKDialog.this);


        if (mDownOrPause_TV_id == 0)
            mDownOrPause_TV_id = ResourceUtil.getIdIdentifier(mAct, "update_downOrpause_tv");
        mDownOrPauseTV = findViewById(mDownOrPause_TV_id);
        mDownOrPauseTV.setOnClickListener(MrUpdateAPKDialog.this);
        // The button label shows the APK size in bytes from the update info.
        mDownOrPauseTV.setText("下载(" + updateInfo.getApkSize() + "B)");
    }

    private void parseURL() {
        remoteURL = updateInfo.getDownloadUrl().replace("\\", "");
        // lastIndexOf drops only the text after the final question mark; a URL without one is kept
        // whole.
        int queryIndex = remoteURL.lastIndexOf("?");
        if (queryIndex >= 0) {
            remoteURL = remoteURL.substring(0, queryIndex);// 索引到最后的？忽略掉后面的参数
        }
    }

    private void registerBroadcast() {
        // 监听网络状态变化,断点续传
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mAct.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 断点续传
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                if (isFirstRecBroadcast) {
                    isFirstRecBroadcast = false;
                    return;
                }
                // State 0 (paused by a network loss) resumes on reconnect. State 1 restarts by
                // pausing and starting again. States -1 and 2 are left alone.
                if (isRunning == 0) {
                    showMes("网络已连接，继续下载");
                    serviceBinder.start(remoteURL);
                    rxProgressBar.setStop(false);
                    isRunning = 1;
                } else if (isRunning == 1) {
                    serviceBinder.pause();
                    serviceBinder.start(remoteURL);
                }
            } else {
                // Only an active download (state 1) is paused when the network drops. It moves to
                // state 0 so the next connection resumes it.
                if (isRunning == 1) {
                    showMes("当前没有网络连接，请确保你已经打开网络");
                    serviceBinder.pause();
                    rxProgressBar.setStop(true);
                    isRunning = 0;
                }
            }
        }
    };


    /**
     * 取消广播监听
     */
    @Override
    public void dismiss() {
        if (!isBroadcastUnregist)
            mAct.unregisterReceiver(broadcastReceiver);
        // The service is unbound on every dismiss, and the receiver is unregistered unless
        // onTaskFinish already did so.
        mAct.unbindService(connection);
        super.dismiss();
    }


    /**
     * 不响应系统返回键
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onClick(View v) {
        if (v == mDownOrPauseTV || v == rxProgressBar) {
            if (!NetworkUtil.isNetworkAvailable(mAct)) {
                ToastUtil.showRawMsg(mAct, "当前没有网络连接，请确保你已经打开网络");
            } else {
                // A tap while downloading pauses and sets state -1, not 0, so reconnecting will
                // not auto-resume and the next tap starts again.
                if (isRunning == 1) {
                    // 当前下载中...
                    serviceBinder.pause();
                    isRunning = -1;
                    rxProgressBar.setStop(true);
                } else {
                    serviceBinder.start(remoteURL);
                    // In state 2 start is still requested, but the method returns before progress
                    // is reset or the label is hidden.
                    if (isRunning == 2)
                        return;
                    isRunning = 1;
                    rxProgressBar.setProgress(0);
                    rxProgressBar.reset();
                }
                // After any start or pause the label is hidden, leaving the progress bar as the
                // only tap target.
                mDownOrPauseTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下载完成
     *
     * @param installPath
     */
    public void onTaskFinish(final String installPath) {
        // State 2 stops further resumes; the receiver is removed here and marked so dismiss skips
        // it, then the installer is launched with the file path.
        serviceBinder.pause();
        isRunning = 2;
        rxProgressBar.setFinish();
        if (!isBroadcastUnregist) {
            mAct.unregisterReceiver(broadcastReceiver);
            isBroadcastUnregist = true;
        }

        ApkInstaller.install(mAct, installPath);
    }

    /**
     * 下载失败，点击进度条重试
     */
    public void onTaskFail() {
        // State -1 means the next tap on the bar calls start again and resets progress to 0.
        isRunning = -1;
        rxProgressBar.setStop(true);
        showMes("下载失败，请点击重试");
    }

    public void showMes(String mes) {
        ToastUtil.showRawMsg(mAct, mes);
    }

    public void updateProgressbar(int progress) {
        rxProgressBar.setProgress(progress);
    }

}
