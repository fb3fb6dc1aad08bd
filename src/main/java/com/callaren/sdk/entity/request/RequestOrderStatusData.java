/*
 * Order-status query: sends the uid and order number cno, fixed at construction, on top of the
 * base parameters to the orderState action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestOrderStatusData extends RequestData {

	private String uid;
	private String cno;

	public RequestOrderStatusData(Context ctx, String uid, String cno) {
		super(ctx);
		this.uid = uid;
		this.cno = cno;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("uid", uid);
		rq.put("cno", cno);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=extend&ac=orderState";
	}

}
