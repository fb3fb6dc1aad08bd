/*
 * Terms request with only the base parameters; it uses the same protocol action URL as
 * RequestProtocolData.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

public class RequestTermsData extends RequestData {

	public RequestTermsData(Context ctx) {
		super(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=protocol";
	}

}
