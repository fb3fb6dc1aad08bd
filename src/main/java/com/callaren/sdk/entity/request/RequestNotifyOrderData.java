/*
 * Payment-result notification that carries receipt data, order number, channel and an optional
 * game id, and keeps an R2PayOrder record of the same order. The raw-value constructor creates a
 * new record, while the other constructor reuses a stored one and copies its fields. The channel
 * is sent in the body map and is also appended by getRequestParams.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.handler.PayOrderDBHandler;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestNotifyOrderData extends RequestData {

	private String receiptdata;
	private String cno;
	private String channel;
	private String gameid;

	private PayOrderDBHandler.R2PayOrder r2PayOrder;

	public RequestNotifyOrderData(Context ctx, String receiptdata, String cno, String channel) {
		super(ctx);
		this.receiptdata = receiptdata;
		this.cno = cno;
		this.channel = channel;

		// The record takes its game id from getGameId(), but the gameid field stays null on this
		// path, so buildRequestParams leaves "gameid" out.
		r2PayOrder = new PayOrderDBHandler.R2PayOrder(receiptdata, cno, getGameId(), channel);
	}

	@Override
	public String getRequestParams() {
		return super.getRequestParams() + "&channel="+channel;
	}

	@Override
	protected MrRequestMap buildRequestParams() {
		MrRequestMap rq = super.buildRequestParams();
		rq.put("receiptdata", receiptdata);
		rq.put("cno", cno);
		rq.put("channel", channel);
		if (!TextUtils.isEmpty(gameid)) {
			rq.put("gameid", gameid);
		}
		return rq;
	}

	public RequestNotifyOrderData(Context ctx, PayOrderDBHandler.R2PayOrder r2PayOrder) {
		super(ctx);
		this.receiptdata = r2PayOrder.getReceiptdata();
		this.cno = r2PayOrder.getCno();
		this.channel = r2PayOrder.getChannel();
		this.gameid = r2PayOrder.getGameid();
		this.r2PayOrder = r2PayOrder;
	}

	public PayOrderDBHandler.R2PayOrder getR2PayOrder() {
		return r2PayOrder;
	}

	@Override
	public String getRequestUrl() {
		return "https://payment.vendor.example/?ac=sdkResponse";
	}

}
