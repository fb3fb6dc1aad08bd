/*
 * Open-login request that sends an openid and an open type. The only type defined is GUEST.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 开放登录：以openid登录，游客的openid是设备id
 */
public class RequestOpenLoginData extends RequestData {

	public enum OPENTYPE {
		GUEST
	}

	private String openid;
	private OPENTYPE opentype;

	public RequestOpenLoginData(Context ctx, String openid, OPENTYPE opentype) {
		super(ctx);
		this.openid = openid;
		this.opentype = opentype;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("openid", openid);
		// GUEST is sent as opentype=guest.
		rq.put("opentype", opentype.name().toLowerCase());
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=openlogin";
	}

}
