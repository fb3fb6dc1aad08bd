/*
 * Init request that carries only the common gameid and deviceid parameters built by RequestData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

/**
 * SDK初始化请求，只带公共参数
 */
public class InitRequest extends RequestData {

	public InitRequest(Context ctx) {
		super(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=sdk&ac=init";
	}

}
