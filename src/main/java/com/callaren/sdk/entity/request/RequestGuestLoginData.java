/*
 * Guest login: an open-login request given the device id from DeviceIdHelper and the type
 * OPENTYPE.GUEST.
 */
package com.callaren.sdk.entity.request;

import android.content.Context;

import com.callaren.sdk.utils.DeviceIdHelper;

public class RequestGuestLoginData extends RequestOpenLoginData {

	public RequestGuestLoginData(Context ctx) {
		super(ctx, DeviceIdHelper.getDeviceId(ctx), OPENTYPE.GUEST);
	}
	
}
