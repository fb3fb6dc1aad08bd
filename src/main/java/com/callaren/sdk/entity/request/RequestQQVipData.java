/*
 * Request for the QQVip gift action that builds its parameters from cached role, init and user
 * data rather than from constructor arguments.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestQQVipData extends RequestData {
	public RequestQQVipData(Context ctx) {
		super(ctx);
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		// Role and init entity are read from DataCacheHandler at build time, so both must be
		// cached before this runs, or the calls below throw NullPointerException.
		MrRoleEntity role = DataCacheHandler.getRoleEntity();
		MrInitEntity mrInitEntity = DataCacheHandler.getMrInitEntity();
		MrRequestMap rq = super.buildRequestParams();
		rq.put("serverid", role.getServerId());
		rq.put("roleid", role.getRoleid());
		rq.put("rolename", role.getRoleName());
		rq.put("rolelevel", role.getRoleLevel());
		rq.put("notifyurl", mrInitEntity.getGiftNotifyUrl());
		rq.put("userid", DataCacheHandler.getUserid());
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/gift/?ct=QQVip";
	}

}
