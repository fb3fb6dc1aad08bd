/*
 * Sends the username stored at construction, together with the base parameters, to the same
 * detailinfo action as RequestUserDetailData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUserDetailInfoData extends RequestData {

	private String username;

	public RequestUserDetailInfoData(Context ctx, String username) {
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
