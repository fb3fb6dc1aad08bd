/*
 * User-detail query that adds the username from the constructor to the base parameters and sends
 * it to the detailinfo action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUserDetailData extends RequestData {

	private String username;
	
	public RequestUserDetailData(Context ctx, String username) {
		super(ctx);
		this.username = username;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("username", username);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=detailinfo";
	}

}
