/*
 * Sends the SDK's form-encoded HTTP POSTs and reads their replies. A system property can redirect
 * every request to another server. doRequest resolves the URL through resolveUrl, writes the
 * parameters as UTF-8, and returns the body only on HTTP 200. A non-200 reply or any exception
 * yields null. isNetworkAvailable checks whether the active connection is connected.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.callaren.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求
 */
public class NetworkUtil {

    /**
     * Java系统属性：设置后(如 http://127.0.0.1:8800)，SDK请求的每个地址都换成这个服务器
     */
    public static final String SERVER_PROPERTY = "mr.server";

    /**
     * 按设置替换地址的协议和主机
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Keeps the path of the original URL, so a URL whose path is /pay/order becomes the
        // property value followed by /pay/order; a URL with nothing after the host gets just "/"
        // appended.
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    /**
     * POST请求参数，返回响应体；任何失败返回null
     */
    public static String doRequest(RequestData requestData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolveUrl(requestData.getRequestUrl())).openConnection();
            // 15-second connect and read timeouts; a timeout surfaces as an exception and so as
            // null.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(requestData.getRequestParams().getBytes(StandardCharsets.UTF_8));
            // The body is fully written and its stream closed before getResponseCode waits for the
            // reply.
            IoUtil.close(os);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readBody(connection.getInputStream());
        } catch (Exception e) {
            MrLogger.e("request failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs on every path, including the early null returns.
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks, closes it and decodes UTF-8; read errors go to
     * the caller, and on such an error the stream is not closed here.
     */
    public static String readBody(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len;
        while ((len = is.read(b)) != -1) {
            bos.write(b, 0, len);
        }
        IoUtil.close(is);
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
