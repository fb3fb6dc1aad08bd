/*
 * Login request with three modes. TOKEN sends only type and the common keys. ACCOUNT and PHONE
 * also send a login name and password.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 登录请求：token、账号密码或手机号密码
 */
public class RequestLoginData extends RequestData {

	public enum TYPE {
		TOKEN, ACCOUNT, PHONE
	}

	private TYPE type;
	private String name;
	private String password;

	public RequestLoginData(Context ctx, TYPE type) {
		// Used for TOKEN logins, where no name or password is sent.
		this(ctx, type, null, null);
	}

	/**
	 * @param name ACCOUNT时为用户名，PHONE时为手机号
	 */
	public RequestLoginData(Context ctx, TYPE type, String name, String password) {
		super(ctx);
		this.type = type;
		this.name = name;
		this.password = password;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		// The enum name is sent in lower case, so PHONE becomes type=phone.
		rq.put("type", type.name().toLowerCase());
		if (type != TYPE.TOKEN) {
			// The same name field is sent as phone for PHONE and as username for ACCOUNT.
			rq.put(type == TYPE.PHONE ? "phone" : "username", name);
			rq.put("password", password);
		}
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=user&ac=login";
	}

}
