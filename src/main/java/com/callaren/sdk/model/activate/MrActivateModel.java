/*
 * Sends the activation request on a new thread and only logs the response code. Nothing is
 * returned to the caller.
 */
package com.callaren.sdk.model.activate;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;

import org.json.JSONObject;

/**
 * 激活上报：在自己的线程里发送请求，打印结果的code
 */
public class MrActivateModel {

    final RequestData requestData;

    public MrActivateModel(RequestData requestData) {
        this.requestData = requestData;
    }

    public void start() {
        // A plain thread, so start returns at once and the caller never waits for the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseBody = NetworkUtil.doRequest(requestData);
                onResponse(responseBody);
            }
        }).start();
    }

    void onResponse(String response) {
        int code = -1;
        try {
            // A null or non-JSON body throws and is logged, and the logged code then stays -1. A
            // body without a code key also gives -1.
            code = new JSONObject(response).optInt("code", -1);
        } catch (Exception e) {
            MrLogger.e("activate response error: " + e);
        }
        MrLogger.d("activate response code: " + code);
    }
}
