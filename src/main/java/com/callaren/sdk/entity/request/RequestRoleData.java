/*
 * Role-report request that holds the MrRoleEntity itself and reads its role id, name, level,
 * server id, VIP level, type and user id only when the map is built. Changes made to the entity
 * after construction are therefore still sent, under keys such as role_name and role_level.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestRoleData extends RequestData {

	private MrRoleEntity mrRoleEntity;

	public RequestRoleData(Context ctx, MrRoleEntity mrRoleEntity) {
		super(ctx);
		this.mrRoleEntity = mrRoleEntity;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("roleid", mrRoleEntity.getRoleid());
		rq.put("role_name", mrRoleEntity.getRoleName());
		rq.put("role_level", mrRoleEntity.getRoleLevel());
		rq.put("serverid", mrRoleEntity.getServerId());
		rq.put("vip_level", mrRoleEntity.getVipLevel());
		rq.put("type", mrRoleEntity.getType());
		rq.put("userid", mrRoleEntity.getUserid());
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://api.vendor.example/role/?ct=role";
	}

}
