/*
 * Update-check request: it adds the app's own version code to the common parameters and targets
 * the checkUpdate action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.content.pm.PackageManager;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 以应用的版本号询问是否需要强制更新
 */
public class RequestUpdateCheckData extends RequestData {

	public RequestUpdateCheckData(Context ctx) {
		super(ctx);
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		// Stays 0 if the lookup below fails, so the server then receives versioncode=0.
		long versionCode = 0;
		try {
			versionCode = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0).getLongVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		rq.put("versioncode", String.valueOf(versionCode));
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/sdk/?ct=extend&ac=checkUpdate";
	}

}
