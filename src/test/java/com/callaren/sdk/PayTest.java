/*
 * Robolectric tests of MrGameSdk.pay across its paths: a web payment through a WebView page, an
 * app-store payment through YSDKApi, the charge check that stops minors or fails, parameter
 * checks, and receipts kept until a server accepts them. Every test shares one SdkTestHelper h and
 * one Result r, which each pay call is given. pay works in the background, so tests poll with
 * await, which also drains the main looper. The real-name record set on h.server before paying
 * decides which dialog appears. tearDown resets YSDKApi's static paid flag, which would otherwise
 * carry into later tests.
 */
package com.callaren.sdk;

import static com.callaren.sdk.SdkTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.*;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.handler.MrPayOrderDBHandler;
import com.callaren.sdk.handler.PayOrderDBHandler;
import com.callaren.sdk.utils.NetworkUtil;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.LocalDate;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final SdkTestHelper h = new SdkTestHelper();
    private final Result<Void> r = new Result<>();

    @After
    public void tearDown() {
        YSDKApi.setPaidForTest(false);
    }

    @Test
    public void webPaymentIsCheckedPlacedAndReported() throws Exception {
        // An adult with a real name passes the charge check, so the SDK goes on to the web pay
        // dialog.
        h.server.setRealName("20001", "张三", idcard(30));
        pay("20001", "W1", 0);
        await(() -> latestDialog() instanceof MrPayWebViewDialog);
        Dialog d = latestDialog();
        // Fetches over HTTP the URL the WebView was last told to load, so the page comes from the
        // local server. The order must already exist there, unpaid, before anything is paid.
        String page = get(shadowOf((WebView) view(d, "mr_pay_webview")).getLastLoadedUrl());
        Map<String, String> order = h.server.order("W1");
        assertEquals("unpaid", order.get("state"));
        assertEquals("20001", order.get("uid"));
        // The href is HTML-escaped, so &amp; is turned back into & before it is requested; that
        // request plays the player paying on the page.
        Matcher link = Pattern.compile("id=\"pay\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        get(h.server.getUrl() + link.group(1).replace("&amp;", "&"));
        // Closing the pay dialog is what reports to r, so r.await() must come after the click.
        click(d, "mr_pay_close");
        r.await();
        assertNull(r.error);
        assertFalse(d.isShowing());
        try (MrPayOrderDBHandler db = new MrPayOrderDBHandler(h.activity)) {
            // Polls the local pay-order table until it empties, within await's 15 s limit.
            await(() -> db.getAllPayOrder().isEmpty());
        }
    }

    @Test
    public void storePaymentSendsReceiptAndRemovesIt() {
        // The next YSDKApi.recharge answers paid at once with a receipt of the form
        // receipt-<productId>-<uuid>, which the startsWith check below relies on.
        YSDKApi.setPaidForTest(true);
        Dialog d = openStore("20002", "T1");
        click(d, "mr_ysdk_pay");
        r.await();
        assertNull(r.error);
        assertFalse(d.isShowing());
        // Waits for two things together: the order has reached the server and the local receipt
        // table has emptied.
        await(() -> h.server.order("T1") != null && storedReceipts() == 0);
        Map<String, String> order = h.server.order("T1");
        assertEquals("paid", order.get("state"));
        assertEquals("ch1", order.get("channel"));
        assertTrue(order.get("receiptdata").startsWith("receipt-gem_6-"));
    }

    @Test
    public void chargeCheckStopsMinorsWithTheirDialog() {
        // Three uids with three outcomes: no real name, a holder aged 5 and a holder aged 12.
        h.server.setRealName("30001", null, null);
        h.server.setRealName("30002", "小明", idcard(5));
        h.server.setRealName("30003", "小红", idcard(12));
        Dialog d = payAndAwaitDialog("30001", "M1");
        assertTrue(d instanceof MrAntiAddictionDialog);
        // With no real name the anti-addiction dialog shows the real-name form; for the 5-year-old
        // it hides the form and shows exit.
        assertEquals(View.VISIBLE, view(d, "mr_anti_realname_form").getVisibility());
        d = payAndAwaitDialog("30002", "M2");
        assertTrue(d instanceof MrAntiAddictionDialog);
        assertEquals(View.GONE, view(d, "mr_anti_realname_form").getVisibility());
        assertEquals(View.VISIBLE, view(d, "mr_anti_exit").getVisibility());
        d = payAndAwaitDialog("30003", "M3");
        // The 12-year-old gets a payment warning instead; confirming it closes the warning without
        // calling r back and without placing order M3.
        assertTrue(d instanceof MrAntiPayWarnDialog);
        click(d, "mr_anti_pay_warn_confirm");
        assertFalse(d.isShowing());
        assertFalse(r.done);
        assertNull(h.server.order("M3"));
    }

    @Test
    public void chargeCheckErrorReachesOnFail() {
        pay("40001", "E1", 0); // no such account
        r.await();
        // The charge-check error for the unknown account reaches onFail with code 12.
        assertEquals(12, r.error.getCode());
    }

    @Test
    public void invalidEntityStopsBeforeChargeCheck() {
        h.server.setRealName("50001", "李四", idcard(30));
        h.server.setRealName("50002", "小刚", idcard(12));
        pay("50001", "", 0); // no game order number
        // AsyncTask runs checks in turn: any check of the first pay would have answered by now
        payAndAwaitDialog("50002", "V2");
        // Only the second pay's dialog was shown, and assertSame requires the exact PARAM_ERROR
        // constant, so the first pay failed before any dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertSame(MrConstants.PARAM_ERROR, r.error);
    }

    @Test
    public void unpaidStorePaymentReachesOnFail() {
        Dialog d = openStore("20003", "T2");
        click(d, "mr_ysdk_pay");
        r.await();
        // An unpaid recharge answers ret -1, which reaches onFail; the dialog stays open showing
        // the message, and no receipt is stored.
        assertEquals(-1, r.error.getCode());
        assertEquals("未支付", ((TextView) view(d, "mr_ysdk_msg")).getText().toString());
        assertTrue(d.isShowing());
        assertEquals(0, storedReceipts());
    }

    @Test
    public void unansweredReceiptStaysInTable() {
        YSDKApi.setPaidForTest(true);
        Dialog d = openStore("20004", "T3");
        // The server is stopped before paying, so sending the receipt fails.
        h.server.stop();
        long start = SystemClock.uptimeMillis();
        click(d, "mr_ysdk_pay");
        r.await();
        // SystemClock.sleep only moves Robolectric's clock: two 60 s retries have failed
        await(() -> SystemClock.uptimeMillis() - start >= 120000);
        // After those failed retries the receipt is still stored.
        assertEquals(1, storedReceipts());
        GameServer later = new GameServer(0).start(); // the server answers again: the loop ends
        // Repointing the server property is enough for a later retry to reach the new server,
        // where the order ends up paid.
        System.setProperty(NetworkUtil.SERVER_PROPERTY, later.getUrl());
        await(() -> storedReceipts() == 0);
        assertEquals("paid", later.order("T3").get("state"));
        later.stop();
    }

    /**
     * Builds a fixed gem_6 order in channel ch1 with the shared r. openStore passes paystatus 1
     * and sets the platform to tencent; the other tests pass 0.
     */
    private void pay(String uid, String cno, int paystatus) {
        MrPayEntity e = new MrPayEntity();
        e.setUid(uid);
        e.setProductid("gem_6");
        e.setGamecno(cno);
        e.setRolename("勇者");
        e.setChannel("ch1");
        e.setPaystatus(paystatus);
        new MrGameSdk().pay(h.activity, e, r);
    }

    private Dialog payAndAwaitDialog(String uid, String cno) {
        // Waits for any dialog other than the one shown before, so it still works when the
        // previous call showed a dialog of the same class.
        Dialog before = latestDialog();
        pay(uid, cno, 0);
        await(() -> latestDialog() != before);
        return latestDialog();
    }

    private Dialog openStore(String uid, String cno) {
        // Edits the platform meta-data in place for this test only; the helper's constructor
        // writes a new Bundle for each test.
        shadowOf(h.activity.getPackageManager()).getInternalMutablePackageInfo(h.activity.getPackageName())
                .applicationInfo.metaData.putString("MR_PLATFORM", "tencent");
        h.server.setRealName(uid, "王五", idcard(30));
        pay(uid, cno, 1);
        await(() -> latestDialog() instanceof MrYsdkPayDialog); // shown 2.5 s later
        Dialog d = latestDialog();
        assertTrue(((TextView) view(d, "mr_ysdk_product")).getText().toString().contains("gem_6"));
        return d;
    }

    private int storedReceipts() {
        // Opens and closes the receipt table on every call, so each call reads the current row
        // count.
        try (PayOrderDBHandler db = new PayOrderDBHandler(h.activity)) {
            return db.getAllPayOrders().size();
        }
    }

    private static String idcard(int age) {
        // The birth-date digits are today minus age years and one day, as yyyyMMdd with the dashes
        // stripped, so the holder turned that age yesterday; idcard(12), for example, gives a
        // 12-year-old.
        return "110101" + LocalDate.now().minusYears(age).minusDays(1).toString().replace("-", "") + "0012";
    }

    private static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            return s.useDelimiter("\\A").next();
        }
    }
}
