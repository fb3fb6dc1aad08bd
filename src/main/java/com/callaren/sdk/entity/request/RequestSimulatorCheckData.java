package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

import org.json.JSONObject;

public class RequestSimulatorCheckData extends RequestData {

	private String checkData;
	
	/**
	 * The JSON is turned into a string once here, so later edits to deviceObject are not sent.
	 */
	public RequestSimulatorCheckData(Context ctx, JSONObject deviceObject) {
		super(ctx);
		this.checkData = deviceObject.toString();
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		
		rq.put("deviceinfo", checkData);
		
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=checkDevice";
	}

}
