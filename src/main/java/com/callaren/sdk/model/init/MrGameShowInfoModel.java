/*
 * Fetches a URL on an AsyncTask worker thread and logs the body on the main thread. The result is
 * not stored anywhere.
 */
package com.callaren.sdk.model.init;

import android.os.AsyncTask;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏展示信息并打印
 */
public class MrGameShowInfoModel extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // params[0] is passed through NetworkUtil.resolveUrl before opening, so the caller
            // passes one URL.
            connection = (HttpURLConnection) new URL(NetworkUtil.resolveUrl(params[0])).openConnection();
            // Connect and read each time out after 15 seconds. A timeout is caught below and gives
            // null.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            // Any status other than 200 gives null, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return NetworkUtil.readBody(connection.getInputStream());
        } catch (Exception e) {
            MrLogger.e("show info failed: " + e);
            return null;
        } finally {
            // The connection is released on every path, including the early return and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String info) {
        // info is null when the fetch failed.
        MrLogger.d("MrGameShowInfoModel info: " + info);
    }
}
