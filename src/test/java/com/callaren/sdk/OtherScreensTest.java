/*
 * Robolectric tests for the customer-service page, the announcement dialog and the uid query, each
 * built on a fresh SdkTestHelper with its own local GameServer and Activity. The customer-service
 * and uid tests first register an account through the login dialog, so the page and the query have
 * a uid, name and token to use. The bad-sign test instead points the SDK at a separate server and
 * stops it in a finally block.
 */
package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrCustomerServiceDialog;
import com.callaren.sdk.dialog.MrGameBroadcastDialog;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.entity.response.UidQueryResponse;
import com.callaren.sdk.handler.UidQueryHandler;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /** Registers an account through the login dialog, as a player would. */
    private static ResponseLoginData register(SdkTestHelper h, String name) {
        // Drives loginWithUI as a user would: the dialog shown last is the login dialog, and its
        // fields are found by resource-id name. Clicking register makes the SDK call back into
        // login, whose await() drains the main looper until onSuccess or onFail; value is null if
        // registration failed.
        SdkTestHelper.Result<ResponseLoginData> login = new SdkTestHelper.Result<>();
        new MrGameSdk().loginWithUI(h.activity, login);
        Dialog dialog = SdkTestHelper.latestDialog();
        SdkTestHelper.type(dialog, "mr_login_username", name);
        SdkTestHelper.type(dialog, "mr_login_password", "secret1");
        SdkTestHelper.click(dialog, "mr_register_btn");
        return login.await().value;
    }

    @Test
    public void customerServicePageCarriesAccountAndRole() {
        SdkTestHelper h = new SdkTestHelper();
        ResponseLoginData account = register(h, "alice");
        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1");
        role.setRoleName("剑客");
        role.setServerId("s7");
        // The role is sent before the dialog is shown so that the page loaded at show() can carry
        // its server id and role name, both checked below.
        new MrGameSdk().sendRoleLoginData(h.activity, role);

        // The last constructor argument must appear on the page as a value, as the assertion on
        // "128" checks.
        MrCustomerServiceDialog dialog = new MrCustomerServiceDialog(h.activity, android.R.style.Theme_Dialog, "128");
        dialog.show();
        WebView web = SdkTestHelper.view(dialog, "mr_contact_us_webview");
        // The page is inspected through the shadow WebView's last loadDataWithBaseURL call instead
        // of being rendered. Each assertion looks only for a substring and passes the page as its
        // failure message, so a mismatch prints the whole HTML.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("uid:\"" + account.getUid() + "\""));
        assertTrue(page, page.contains("name:\"alice\""));
        assertTrue(page, page.contains("\"value\":\"游戏SDK\""));
        assertTrue(page, page.contains("\"value\":\"s7\""));
        assertTrue(page, page.contains("\"value\":\"剑客\""));
        assertTrue(page, page.contains("\"value\":\"128\""));
        SdkTestHelper.click(dialog, "mr_close");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void announcementStoresTargetOnlyWhenNotToShowAgain() {
        SdkTestHelper h = new SdkTestHelper();
        String content = "<p style=\"color:#c00\">维护公告：补偿100%</p>";
        // The third argument is the announcement's key, which is stored when the box is ticked
        // before confirming.
        MrGameBroadcastDialog dialog = new MrGameBroadcastDialog(h.activity, content, "1700000000");
        dialog.show();
        WebView web = SdkTestHelper.view(dialog, "mr_broadcast_dialog_webview");
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data); // taken as it is, not URL-encoded
        ((CheckBox) SdkTestHelper.view(dialog, "is_show_next_time")).setChecked(true);
        SdkTestHelper.click(dialog, "mr_broadcast_confirm");
        assertFalse(dialog.isShowing());
        // Ticked, then confirmed: the dialog closes and its key is kept in shared preferences.
        assertEquals("1700000000", SharedPreferenceUtil.getAnnouncementTimestamp(h.activity));

        MrGameBroadcastDialog again = new MrGameBroadcastDialog(h.activity, "<p>维护公告</p>", "1700000001");
        again.show();
        SdkTestHelper.click(again, "mr_broadcast_confirm");
        // Confirming without ticking overwrites the stored key with an empty string instead of
        // keeping the earlier one.
        assertEquals("", SharedPreferenceUtil.getAnnouncementTimestamp(h.activity));
    }

    @Test
    public void uidQueryAnswersTheAccount() {
        SdkTestHelper h = new SdkTestHelper();
        ResponseLoginData account = register(h, "bob");
        SdkTestHelper.Result<UidQueryResponse> result = new SdkTestHelper.Result<>();
        // Queries with the registered account's own uid and token, so the answer must echo that
        // uid and the username chosen at registration.
        UidQueryHandler.queryUid(h.activity, account.getUid(), account.getToken(), result);
        result.await();
        assertNull(result.error);
        assertEquals(account.getUid(), result.value.getUid());
        assertEquals("bob", result.value.getUsername());
    }

    @Test
    public void uidQueryFailsOnBadSign() throws Exception {
        SdkTestHelper h = new SdkTestHelper();
        // badSignServer also repoints the SDK's server property at itself, so the query below goes
        // there.
        HttpServer bad = SdkTestHelper.badSignServer();
        try {
            SdkTestHelper.Result<UidQueryResponse> result = new SdkTestHelper.Result<>();
            // The reply has code 0 and well-formed data, but its sign is "bad", so the handler
            // must report ILLEGAL_ERROR through onFail and leave value null.
            UidQueryHandler.queryUid(h.activity, "1", "token", result);
            result.await();
            assertNull(result.value);
            assertEquals(MrConstants.ILLEGAL_ERROR.getCode(), result.error.getCode());
        } finally {
            bad.stop(0);
        }
    }
}
