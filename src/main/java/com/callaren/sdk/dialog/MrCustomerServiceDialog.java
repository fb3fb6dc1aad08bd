/*
 * Shows a customer-service chat page inside a WebView with a close button. The constructor reads
 * the saved uid and username, the app name and any cached role entity. It fills these into an HTML
 * template whose script configures the chat widget with the user data and opens it once
 * configuration succeeds. Every value placed inside the script's string literals first passes
 * through escapeJs.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

import java.util.Formatter;

public class MrCustomerServiceDialog extends MrBaseDialog {
    private Activity mAct;

    /**
     * totalPay is inserted verbatim (after escaping) as the "totalpay" field shown to the service
     * agent.
     */
    public MrCustomerServiceDialog(@NonNull Activity context, int themeResId, String totalPay) {
        super(context, themeResId);
        this.mAct = context;
        // Layout and view ids are looked up by name at runtime, so the named resources must exist
        // in the host app.
        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_customer_service_view"));
        ImageView closeImage = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_close"));
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrCustomerServiceDialog.this.dismiss();
            }
        });
        WebView webview = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_contact_us_webview"));
        WebSettings settings = webview.getSettings();
        // JavaScript, script-opened windows and DOM storage are enabled because the page is built
        // around the widget script and its open call. The default WebViewClient keeps navigation
        // inside this WebView.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient());

        String uid = SharedPreferenceUtil.getUid(mAct);
        // An empty saved username is replaced with a fixed guest label, so the name field is never
        // blank.
        String userName = SharedPreferenceUtil.getUsername(mAct).equals("") ? "游客" : SharedPreferenceUtil.getUsername(mAct);
        String appName = ResourceUtil.getString(mAct, "app_name");
        // The role entity may be null, for example before a role has been reported; the server id
        // and role name then become empty strings.
        MrRoleEntity roleEntity = DataCacheHandler.getRoleEntity();

        // The eight %s placeholders are filled in order: uid, name, email, mobile, game name,
        // server id, role name and total pay. Email and mobile are always empty here.
        String loadUrl = new Formatter().format("<!DOCTYPE html>\n" +
                "<html>\n" +
                "    <head>\n" +
                "        <meta charset=\"utf-8\">\n" +
                "        <title>Web访客接入</title>\n" +
                "    </head>\n" +
                "    <body>\n" +
                "        <script src=\"/script/YOUR_QIYU_APP_KEY.js\"\n" +
                "            charset=\"utf-8\"></script>\n" +
                "        <script type=\"text/javascript\">\n" +
                "            ysf.on({\n" +
                "                'onload': function(){\n" +
                "                    ysf.config({\n" +
                "                       uid:\"%s\",\n" +
                "                       name:\"%s\",\n" +
                "                       email:\"%s\",\n" +
                "                       mobile:\"%s\",\n" +
                "                       data:JSON.stringify([{\"index\":0, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":1, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "                           {\"index\":2, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "                           {\"index\":3, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]),\n" +
                "                       success: function(){\n" +
                "                           ysf.open();\n" +
                "                       },\n" +
                "                       error: function(){\n" +
                "                       }\n" +
                "                   });\n" +
                "                }\n" +
                "            })\n" +
                "        </script>\n" +
                "    </body>\n" +
                "</html>\n",
                escapeJs(uid),
                escapeJs(userName),
                "",
                "",
                escapeJs(appName),
                escapeJs(roleEntity != null ? roleEntity.getServerId() : ""),
                escapeJs(roleEntity != null ? roleEntity.getRoleName() : ""),
                escapeJs(totalPay)
        ).toString();
        // The template's script src is a relative path, so this base URL decides which host it is
        // fetched from.
        webview.loadDataWithBaseURL("https://qiyukf.com", loadUrl, "text/html", "utf-8", null);
    }

    /**
     * 转义写入脚本字符串中的值，防止破坏页面脚本
     */
    private static String escapeJs(String value) {
        // A null value returns null, and Formatter then prints it as the text "null" in the page.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
                .replace("<", "\\u003c").replace("\n", "\\n").replace("\r", "\\r");
    }
}
