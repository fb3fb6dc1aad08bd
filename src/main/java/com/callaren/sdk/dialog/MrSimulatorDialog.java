/*
 * Full-screen, non-cancelable dialog that shows a message. All of its content is built by
 * MrSimulatorLayout, which receives the dialog, the activity and the message text.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.callaren.sdk.view.simulator.MrSimulatorLayout;

public class MrSimulatorDialog extends MrBaseDialog {
	private Activity mAct;
	private MrSimulatorLayout mR2SimulatorLayout;

	public MrSimulatorDialog(@NonNull Activity context, String msg) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mAct = context;

		// The dialog cannot be dismissed with the back key or an outside tap, so closing it is
		// left to the layout.
		this.setCancelable(false);

		//响应为空时，显示“网络异常，请检查网络是否开启”
		if ("response is null".equals(msg)) {
			msg = "网络异常，请检查网络是否开启";
		}

		// The layout gets this dialog so it can set content on it; init must be called for
		// anything to appear.
		mR2SimulatorLayout = new MrSimulatorLayout(this, mAct, msg);
		mR2SimulatorLayout.init();
	}
}
