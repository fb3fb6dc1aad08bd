/*
 * Bound service that downloads the update package in the background and passes download events to
 * the update dialog. A client binds, calls initService with the dialog and the target file, then
 * calls start(url) on the binder. start creates an UpdateAPKTask with this service as its
 * DownloadCallback. Progress, pause, finish and failure events then go straight to the dialog.
 */
package com.callaren.sdk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.callaren.sdk.callback.DownloadCallback;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.model.forceupdate.UpdateAPKTask;
import com.callaren.sdk.utils.MrLogger;

import java.io.File;

/**
 * 后台下载更新包，把进度和结果交给更新弹窗
 */
public class DownloadService extends Service implements DownloadCallback {

    private final ServiceBinder binder = new ServiceBinder();
    private MrUpdateAPKDialog mDialog;
    private File mDownloadPath;
    private UpdateAPKTask mTask;

    public class ServiceBinder extends Binder {

        public DownloadService getService() {
            return DownloadService.this;
        }

        public void start(String url) {
            // initService must run first, since mDownloadPath and mDialog stay null until it does.
            mTask = new UpdateAPKTask(DownloadService.this, mDownloadPath);
            mTask.execute(url);
        }

        public void pause() {
            if (mTask != null) {
                // Only sets the running task's pause flag; if start was never called nothing
                // happens.
                mTask.isPause = true;
            }
        }
    }

    public void initService(Activity activity, MrUpdateAPKDialog dialog, File downloadPath) {
        mDialog = dialog;
        mDownloadPath = downloadPath;
        MrLogger.d("DownloadService ready for " + activity.getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void before() {
        MrLogger.d("download start");
    }

    @Override
    public void progress(int progress) {
        mDialog.updateProgressbar(progress);
    }

    @Override
    public void pause(int progress) {
        // A pause reports the progress reached so far, so the bar keeps that value.
        mDialog.updateProgressbar(progress);
    }

    @Override
    public void finish(String path) {
        mDialog.onTaskFinish(path);
    }

    @Override
    public void fail() {
        mDialog.onTaskFail();
    }
}
