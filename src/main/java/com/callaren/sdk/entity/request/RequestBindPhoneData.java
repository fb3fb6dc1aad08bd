/*
 * Bind-phone request: it adds uid, phone and password to the common gameid and deviceid parameters
 * and targets the user bindphone action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 给uid的账号绑定手机号，密码可为空
 */
public class RequestBindPhoneData extends RequestData {

	private String uid;
	private String phone;
	private String password;

	public RequestBindPhoneData(Context ctx, String uid, String phone, String password) {
		super(ctx);
		this.uid = uid;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("uid", uid);
		rq.put("phone", phone);
		// The password key is always put. If the map keeps a null value, getRequestParams sends it
		// as an empty value, so the request carries password=.
		rq.put("password", password);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=bindphone";
	}

}
