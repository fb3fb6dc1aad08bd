/*
 * A dialog that sets the loading layout as its content in its constructor, so callers only
 * construct and show it.
 */
package com.callaren.sdk.widget;

import android.app.Activity;

import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 加载中转圈弹窗
 */
public class MrLoadingView extends MrBaseDialog {

    public MrLoadingView(Activity context, int style) {
        super(context, style);
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_loading_view"));
    }
}
