/*
 * Full-screen dialog that cannot be cancelled and sets no content itself. It hands itself, the
 * context and the LayoutState to an MrAntiAddictionLayout and calls that layout's init before the
 * constructor returns.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.callaren.sdk.view.login.MrAntiAddictionLayout;

/**
 * 防沉迷弹窗，不可取消
 */
public class MrAntiAddictionDialog extends MrBaseDialog {
    private MrAntiAddictionLayout mAntiAddictionLayout;

    public MrAntiAddictionDialog(@NonNull Context context, MrAntiAddictionLayout.LayoutState layoutState) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setCancelable(false);

        mAntiAddictionLayout = new MrAntiAddictionLayout(this, context, layoutState);
        mAntiAddictionLayout.init();
    }
}
