/*
 * Real-name submission: the uid, username, ID card number and full name passed to the constructor
 * are added to the base parameter map and posted to the realname action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestRealnameData extends RequestData {

	private String uid;
	private String username;
	private String idcardnum;
	private String fullname;

	public RequestRealnameData(Context ctx, String uid, String username,
			String idcardnum, String fullname) {
		super(ctx);
		this.uid = uid;
		this.username = username;
		this.idcardnum = idcardnum;
		this.fullname = fullname;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("uid", uid);
		rq.put("username", username);
		rq.put("idcardnum", idcardnum);
		rq.put("fullname", fullname);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=extend&ac=realname";
	}

}
