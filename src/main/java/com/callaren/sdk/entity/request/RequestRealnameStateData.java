/*
 * Queries real-name status for a user by sending the uid and username from the constructor, with
 * the base parameters, to the realname_state action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

public class RequestRealnameStateData extends RequestData {

	private String uid;
	private String username;

	public RequestRealnameStateData(Context ctx, String uid, String username) {
		super(ctx);
		this.uid = uid;
		this.username = username;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("uid", uid);
		rq.put("username", username);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=extend&ac=realname_state";
	}

}
