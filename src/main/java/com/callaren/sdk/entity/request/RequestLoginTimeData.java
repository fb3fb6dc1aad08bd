/*
 * Adds the uid given at construction to the base parameter map and targets the updateLoginTime
 * action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 更新登录时间
 * 
 */
public class RequestLoginTimeData extends RequestData {

    private String uid;
	
	public RequestLoginTimeData(Context ctx,String uid) {
		super(ctx);
        this.uid = uid;
	}
	
	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		
		rq.put("uid", uid);
		
		return rq;
	}
	
	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=extend&ac=updateLoginTime";
	}

}
