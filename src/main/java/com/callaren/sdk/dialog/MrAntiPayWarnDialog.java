/*
 * Shows a single message in a full-screen dialog whose confirm button dismisses it; nothing is
 * reported back to any caller.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * 充值预警提示
 */
public class MrAntiPayWarnDialog extends MrBaseDialog {

    public MrAntiPayWarnDialog(@NonNull Context context, String msg) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The layout and view ids are looked up by name through ResourceUtil, so the
        // mr_anti_pay_warn layout must contain the mr_anti_pay_warn_msg and
        // mr_anti_pay_warn_confirm views.
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_anti_pay_warn"));
        TextView msgTv = findViewById(ResourceUtil.getIdIdentifier(context, "mr_anti_pay_warn_msg"));
        msgTv.setText(msg);
        Button confirm = findViewById(ResourceUtil.getIdIdentifier(context, "mr_anti_pay_warn_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrAntiPayWarnDialog.this.dismiss();
            }
        });
    }
}
