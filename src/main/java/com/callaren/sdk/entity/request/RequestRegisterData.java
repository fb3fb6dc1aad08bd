/*
 * Registration request: username, password, type and verification code are stored at construction,
 * added to the base parameters when the map is built, and sent to the register action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestRegisterData extends RequestData {

	private String username;
	private String password;
	private String type;
	private String verify;
	
	public RequestRegisterData(Context ctx, String username, String password, String type, String verify) {
		super(ctx);
		this.username = username;
		this.password = password;
		this.type = type;
		this.verify = verify;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("username", username);
		rq.put("password", password);
		rq.put("type",type);
		rq.put("verify", verify);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=register";
	}

}
