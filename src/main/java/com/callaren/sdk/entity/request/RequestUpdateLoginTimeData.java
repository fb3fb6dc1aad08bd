/*
 * Sends the uid fixed at construction, added to the base parameters, to the updateLoginTime
 * action, the same endpoint RequestLoginTimeData uses.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestUpdateLoginTimeData extends RequestData {

	private String uid;

	public RequestUpdateLoginTimeData(Context ctx,String uid) {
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
