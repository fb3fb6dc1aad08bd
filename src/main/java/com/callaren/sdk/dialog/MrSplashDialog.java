/*
 * Full-screen splash dialog that shows a fixed layout. On Android 9 and newer it lets content
 * extend into the display cutout area.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;

public class MrSplashDialog extends MrBaseDialog {
	private Activity mAct;

	public MrSplashDialog(Activity context) {
		// The one-argument form uses a translucent, title-less full-screen theme.
		this(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	public MrSplashDialog(Activity context, int theme) {
		super(context, theme);



		// 刘海屏全面屏设置 LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			MrLogger.d("showSplashDialog  SDK_INT >= 28");
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			// The changed attributes take effect only once written back with setAttributes.
			getWindow().setAttributes(lp);
		}

		mAct = context;

		setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_splash_dialog_layout"));
	}
}
