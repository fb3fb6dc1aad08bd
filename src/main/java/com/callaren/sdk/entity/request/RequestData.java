/*
 * Base class of every SDK request. Subclasses supply the URL and extend buildRequestParams, and
 * getRequestParams turns the resulting map into a URL-encoded key=value&key=value body. Every map
 * starts with gameid, read from the app metadata, and deviceid, and both are looked up through the
 * Context kept at construction.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceIdHelper;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数基类
 */
public abstract class RequestData {

    /**
     * Kept for the metadata and device-id lookups here, and for subclasses that query the package
     * manager.
     */
    protected Context mCtx;

    public RequestData(Context ctx) {
        mCtx = ctx;
    }

    public Context getCtx() {
        return mCtx;
    }

    /**
     * 每个请求都带的公共参数
     */
    protected MrRequestMap buildRequestParams() {
        // Subclasses call super first and then add their own keys, so these two keys are present
        // in every request.
        MrRequestMap rq = new MrRequestMap();
        rq.put("gameid", getGameId());
        rq.put("deviceid", DeviceIdHelper.getDeviceId(mCtx));
        return rq;
    }

    /**
     * Calls the overridable buildRequestParams, so subclass keys are included. Pairs are joined in
     * the map's key order. For example, gameid=12 and name "a b" become gameid=12&name=a+b.
     */
    public String getRequestParams() {
        MrRequestMap rq = buildRequestParams();
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : rq.keySet()) {
                String value = rq.get(key);
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Both key and value are UTF-8 form-encoded, and a null value is encoded as an
                // empty string.
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, the pairs built so far are returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public abstract String getRequestUrl();

    /**
     * Read from the app's metadata on every call, with no caching here.
     */
    public String getGameId() {
        return MetadataHelper.getMrGameId(mCtx);
    }
}
