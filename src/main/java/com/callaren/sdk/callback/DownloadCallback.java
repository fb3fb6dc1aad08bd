/*
 * Receives a download's start, progress, pause, finished file path and failure.
 */
package com.callaren.sdk.callback;

/**
 * 下载进度回调
 */
public interface DownloadCallback {

    void before();

    void progress(int progress);

    void pause(int progress);

    void finish(String path);

    void fail();
}
