package com.callaren.sdk.utils;

import com.callaren.sdk.entity.request.RequestData;

public class NetworkUtil {

    public static String doRequest(RequestData requestData) {
        return NetworkUtil3.doRequest(requestData);
    }
}
