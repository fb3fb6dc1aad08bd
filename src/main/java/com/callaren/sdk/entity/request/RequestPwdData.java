/*
 * Password-recovery request: the phone number, password and verification code given at
 * construction are added to the base parameters and sent to the findpsw action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestPwdData extends RequestData {

	private String phone;
	private String password;
	private String verify;
	
	public RequestPwdData(Context ctx, String phone, String password, String verify) {
		super(ctx);
		this.phone = phone;
		this.password = password;
		this.verify = verify;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("phone", phone);
		rq.put("verify", verify);
		rq.put("password", password);
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=findpsw";
	}

}
