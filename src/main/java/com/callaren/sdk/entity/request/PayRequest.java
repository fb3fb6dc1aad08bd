/*
 * Recharge-state check sent before a payment: it adds the user id and product number to the common
 * parameters and targets the payment host's chargeState action.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.MrRequestMap;

/**
 * 支付前的充值检查
 */
public class PayRequest extends RequestData {

	private String uid;
	private String productid;// 商品编号

	public PayRequest(Context ctx, String uid, String productid) {
		super(ctx);
		this.uid = uid;
		this.productid = productid;
	}

	@Override
	public MrRequestMap buildRequestParams() {
		// Starting from the base map keeps gameid and deviceid in every payment check, so only the
		// two payment keys are added here.
		MrRequestMap rq = super.buildRequestParams();
		rq.put("uid", uid);
		rq.put("productid", productid);
		return rq;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.vendor.example/?ac=chargeState";
	}

}
