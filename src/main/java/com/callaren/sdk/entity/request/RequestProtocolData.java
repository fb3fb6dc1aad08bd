/*
 * Protocol-text request with no parameters beyond the base ones, sent to the protocol action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RequestProtocolData extends RequestData {

	public RequestProtocolData(Context ctx) {
		super(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=protocol";
	}

}
