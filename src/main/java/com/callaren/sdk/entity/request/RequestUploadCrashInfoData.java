/*
 * Crash upload: the message given at construction is added as "message" to the base parameters and
 * sent to the crash endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUploadCrashInfoData extends RequestData {

	private String message;
	
	public RequestUploadCrashInfoData(Context ctx, String message) {
		super(ctx);
		this.message = message;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("message", message);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=crash";
	}

}
