/*
 * Product-list query that joins the given product ids into one comma-separated string and sends it
 * as "productids".
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestQueryItemData extends RequestData {

	private String productids = "";

	public RequestQueryItemData(Context ctx, String... pids) {
		super(ctx);
		for (String pid : pids) {
			this.productids += pid + ",";
		}
		// Drops the trailing comma: ("a","b") builds "a,b," and becomes "a,b". With no ids the
		// string stays empty and is left alone.
		if (productids != null && productids.length() > 0) {
			productids = productids.substring(0, productids.length() - 1);
		}
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("productids", productids);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.vendor.example/?ac=productList";
	}

}
