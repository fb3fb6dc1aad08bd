/*
 * Order-placement request: the constructor copies each order field from an MrPayEntity plus the
 * chosen pay type, so later changes to the entity are not sent. buildRequestParams adds them to
 * the base map together with a game id read from metadata, and getRequestParams appends the
 * channel once more.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestPlaceOrderData extends RequestData {

	private String productid;// 商品编号
	private String uid;// 用户id
	private String roleid;// 角色id
	private String rolename;// 角色名称
	private String rolelevel;// 角色等级
	private String extradata;// 扩展参数
	private String serverid;// 服务器id
	private String gamecno;// 游戏订单号
	private String channel;// 渠道号
	private String paytype;
	private String notifyurl;// 支付回调地址

	public RequestPlaceOrderData(Context ctx, MrPayEntity payEntity, String paytype) {
		super(ctx);
		this.productid = payEntity.getProductid();
		this.uid = payEntity.getUid();
		this.roleid = payEntity.getRoleid();
		this.rolename = payEntity.getRolename();
		this.rolelevel = payEntity.getRolelevel();
		this.extradata = payEntity.getExtradata();
		this.serverid = payEntity.getServerid();
		this.gamecno = payEntity.getGamecno();
		this.channel = payEntity.getChannel();
		this.paytype = paytype;
		this.notifyurl = payEntity.getNotifyurl();
	}

	@Override
	public String getRequestParams() {
		// Appends the raw channel string, so a null channel appears as the text null.
		return super.getRequestParams() + "&channel="+channel;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("productid", productid);
		rq.put("uid", uid);
		// Unlike the other fields, the game id is not copied at construction but looked up through
		// mCtx each time the map is built.
		rq.put("gameid", MetadataHelper.getMrGameId(mCtx));
		rq.put("roleid", roleid);
		rq.put("rolename", rolename);
		rq.put("rolelevel", rolelevel);
		rq.put("extradata", extradata);
		rq.put("serverid", serverid);
		rq.put("gamecno", gamecno);
		rq.put("channel", channel);
		rq.put("paytype", paytype);
		rq.put("notifyurl", notifyurl);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.vendor.example/?ac=sdkOrder";
	}

}
