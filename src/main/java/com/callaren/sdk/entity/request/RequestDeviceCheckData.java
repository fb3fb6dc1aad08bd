/*
 * Device-check request that serializes the given device JSON once in the constructor and posts it
 * as "deviceinfo" on top of the base parameters.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

import org.json.JSONObject;

public class RequestDeviceCheckData extends RequestData {
	private String deviceInfo;
	public RequestDeviceCheckData(Context ctx, JSONObject deviceObject) {
		super(ctx);
		// A null deviceObject throws NullPointerException here, and later edits to the JSON object
		// are not sent.
		this.deviceInfo = deviceObject.toString();
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("deviceinfo", deviceInfo);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=checkDevice";
	}
}
