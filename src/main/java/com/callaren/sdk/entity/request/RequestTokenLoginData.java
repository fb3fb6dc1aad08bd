/*
 * Login by server token: a RequestLoginData of type TOKEN that adds the stored token to the
 * parent's parameters and keeps the inherited URL.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * Token方式登陆逻辑
 * 
 */
public class RequestTokenLoginData extends RequestLoginData {
	/**
	 * Token方式登陆时服务器token
	 */
	private String token;
	
	public RequestTokenLoginData(Context ctx, String token) {
		super(ctx, TYPE.TOKEN);
		this.token = token;
	}
	
	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		
		rq.put("token", token);
		
		return rq;
	}

}
