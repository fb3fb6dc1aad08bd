/*
 * Wx scene request that builds its own query string of app id and scene, each URL-encoded as
 * UTF-8, for the URL held in MrConstants.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestWxSceneData extends RequestData {

	private String scene;
	
	public RequestWxSceneData(Context ctx, String scene) {
		super(ctx);
		this.scene = scene;
	}
	
	@Override
	public String getRequestParams() {
		// This does not call super, so none of the base parameters are sent. If encoding throws,
		// the stack trace is printed and whatever was appended so far is returned.
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(MrConstants.WX_APPID_KEY);
			sb.append("=");
			sb.append(URLEncoder.encode(MrConstants.WX_APPID_VALUE, "UTF-8"));
			sb.append("&");
			sb.append(MrConstants.WX_SCENE_KEY);
			sb.append("=");
			sb.append(URLEncoder.encode(scene, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	@Override
	public String getRequestUrl() {
		return MrConstants.WX_URL;
	}

}
