/*
 * Crash-report request: stores a message at construction and sends it as the "message" parameter,
 * added to the base parameter map, to the crash endpoint.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestCrashReportData extends RequestData {

	private String message;
	
	public RequestCrashReportData(Context ctx,String message) {
		super(ctx);
		this.message = message;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap queryParams = super.buildRequestParams();
		queryParams.put("message", message);
		return queryParams;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=crash";
	}

}
