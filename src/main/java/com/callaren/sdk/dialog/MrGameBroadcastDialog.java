/*
 * Full-screen announcement dialog. It renders caller-supplied HTML and, when confirmed, records in
 * preferences whether the user ticked the "don't show on next login" box.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class MrGameBroadcastDialog extends MrBaseDialog {
    public MrGameBroadcastDialog(@NonNull final Context context, String content, final String target) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_broadcast_dialog"));
        WebView webView = this.findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_dialog_webview"));
        // content is raw HTML; a null base URL means relative links in it do not resolve against
        // any site.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        final CheckBox isShowCheckBox = this.findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));
        Button confirm = this.findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_confirm"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 判断是否选中“下次登录时不再公告”并保存选中状态
                 */
                if (isShowCheckBox.isChecked() == true) {
                    // A ticked box stores target, which the caller presumably compares later to
                    // decide whether to show this announcement again.
                    SharedPreferenceUtil.setAnnouncementTimestamp(context , target);
                } else {
                    // An unticked box stores an empty string, which overwrites any earlier choice.
                    // The dialog closes in both cases.
                    SharedPreferenceUtil.setAnnouncementTimestamp(context , "");
                }
                MrGameBroadcastDialog.this.dismiss();
            }
        });

    }
}
