/*
 * User-id lookup: sends a type and a username, fixed at construction, with the base parameters to
 * the getuid action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestQueryUserInfoData extends RequestData {

	private String type;
	private String username;

	public RequestQueryUserInfoData(Context ctx, String type, String username) {
		super(ctx);
		this.type = type;
		this.username = username;
	}
	
	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("type", type);
		rq.put("username", username);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=getuid";
	}

}
