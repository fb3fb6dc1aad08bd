/*
 * Robolectric tests of what follows a login: the real-name form and a minor's restriction, a
 * forced update download, phone binding, switching account by phone and the daily bind reminder.
 * Each test gets a new SdkTestHelper with its activity and GameServer, drives dialogs by view id
 * names through type and click, and waits for answers with await. Several tests use a guest login
 * as a barrier: requests run in order, so once it returns, every request sent before it has been
 * answered.
 */
package com.callaren.sdk;

import static com.callaren.sdk.SdkTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.*;
import com.callaren.sdk.entity.request.RequestBindPhoneData;
import com.callaren.sdk.entity.response.*;
import com.callaren.sdk.service.DownloadService;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.NetworkUtil;
import com.callaren.sdk.widget.RxProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginChecksTest {
    /**
     * The ID number the server accepts as an adult's in these tests.
     */
    private static final String ADULT_ID = "110101199001011234";
    private final SdkTestHelper h = new SdkTestHelper();
    private final MrGameSdk sdk = new MrGameSdk();

    /** An account whose token an earlier login stored. */
    private void seed(String uid, String fullname, String idcard) {
        // Stores a real name on the server and saves that account's token locally, so loginWithUI
        // logs in without the login dialog.
        h.server.setRealName(uid, fullname, idcard);
        MrLoginTokenUtil.saveToken(h.activity, h.server.account(uid).get("token"));
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /**
     * Returns the result without waiting, so the test can act on dialogs while the login is still
     * open.
     */
    private Result<ResponseLoginData> startLogin() {
        Result<ResponseLoginData> r = new Result<>();
        sdk.loginWithUI(h.activity, r);
        return r;
    }

    private ResponseLoginData login() {
        return startLogin().await().value;
    }

    private ResponseLoginData guestLogin() {
        Result<ResponseLoginData> r = new Result<>();
        sdk.loginByGuest(h.activity, r);
        return r.await().value;
    }

    /** Registers a new account through the login dialog; returns its uid. */
    private String register(String username) {
        Result<ResponseLoginData> r = startLogin();
        Dialog login = latestDialog();
        type(login, "mr_login_username", username);
        type(login, "mr_login_password", "pw1");
        click(login, "mr_register_btn");
        // The register tap both creates the account and answers the login callback, so its uid
        // comes from that result.
        return r.await().value.getUid();
    }

    /**
     * A new account has no real name, so it gets the form after registering; an ID the server
     * rejects keeps the form open with the reason, and a valid one closes it and stores the number
     * on the account.
     */
    @Test
    public void realNameFormSubmittedThenQueuedBindReminderShows() {
        String uid = register("alice");
        Dialog anti = latestDialog();
        assertTrue(anti instanceof MrAntiAddictionDialog && anti.isShowing());
        assertEquals("请先完成实名认证", text(anti, "mr_anti_msg"));
        type(anti, "mr_anti_fullname", "张三");
        type(anti, "mr_anti_idcard", "12345");
        click(anti, "mr_anti_submit");
        await(() -> text(anti, "mr_anti_error").equals("身份证号码格式错误"));
        type(anti, "mr_anti_idcard", ADULT_ID);
        click(anti, "mr_anti_submit");
        await(() -> !anti.isShowing());
        assertEquals(ADULT_ID, h.server.account(uid).get("idcardnum"));
        // the bind reminder queued behind it shows now, without password (a username is stored)
        Dialog bind = latestDialog();
        assertTrue(bind instanceof MrBindDialog && bind.isShowing());
        assertEquals(View.GONE, view(bind, "mr_bind_password").getVisibility());
        // an adult's state, asked again after the form, shows nothing more (requests run in order)
        guestLogin();
        // Only the form itself may be an anti-addiction dialog; a restriction from the re-query
        // after submit would show up here.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == anti || !(shown instanceof MrAntiAddictionDialog));
        }
    }

    /**
     * The ID carries a birth year twelve years back, so after the submit the re-query opens a
     * restricted dialog that has no form and only the exit button.
     */
    @Test
    public void minorSubmittingRealNameFormIsRestricted() {
        register("bob");
        Dialog form = latestDialog();
        type(form, "mr_anti_fullname", "小明");
        type(form, "mr_anti_idcard", "110101" + (LocalDate.now().getYear() - 12) + "01011234");
        click(form, "mr_anti_submit");
        // Waits for a second anti-addiction dialog, since the form is also one.
        await(() -> latestDialog() instanceof MrAntiAddictionDialog && latestDialog() != form);
        Dialog d = latestDialog();
        assertFalse(form.isShowing());
        assertTrue(d.isShowing());
        assertEquals("未成年人当前时段无法登录游戏", text(d, "mr_anti_msg"));
        assertEquals(View.GONE, view(d, "mr_anti_realname_form").getVisibility());
        assertEquals(View.VISIBLE, view(d, "mr_anti_exit").getVisibility());
    }

    @Test
    public void forcedUpdateShowsDialogAndDownloadsApk() throws Exception {
        // A minimum version of 2 on the server makes the login stop at the update dialog instead
        // of finishing.
        seed("20001", "张三", ADULT_ID);
        h.server.minVersionCode = 2;
        // Robolectric's bindService hands over this binder
        shadowOf(h.activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                h.activity, DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
        Result<ResponseLoginData> r = startLogin();
        await(() -> latestDialog() instanceof MrUpdateAPKDialog);
        Dialog d = latestDialog();
        // with the server down the download fails and says so; a tap on the bar tries again
        File apk = new File(h.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        // 1000 bytes left as if from an earlier attempt, so the retried download has a partial
        // file to resume.
        Files.write(apk.toPath(), new byte[1000]); // part of an earlier try
        int port = h.server.getPort();
        // With the server stopped the first download fails; the port is kept so a new server can
        // take its place.
        h.server.stop();
        click(d, "update_downOrpause_tv");
        await(() -> "下载失败，请点击重试".equals(ShadowToast.getTextOfLatestToast()));
        GameServer again = new GameServer(port).start();
        again.honourRange = false; // answers the resumed download with the whole APK
        click(d, "update_rxprogressbar");
        // An install session shows that the downloaded APK was handed to the package installer.
        await(() -> !h.activity.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
        again.stop();
        // The file is exactly 64 KiB, not 1000 bytes plus that, so the whole answer replaced the
        // partial file.
        assertEquals(64 * 1024, apk.length());
        assertEquals(100, ((RxProgressBar) view(d, "update_rxprogressbar")).getProgress());
        // A forced update keeps the login callback unanswered.
        assertFalse(r.done);
    }

    /**
     * Closing by button answers at once with CANCEL_ERROR, while Back is awaited; a phone the
     * server rejects keeps the dialog open with its message, and a valid phone and password bind
     * to the guest account and come back on the next login.
     */
    @Test
    public void bindPhoneStoresPhoneOnAccount() {
        // closing the dialog, by its button or by Back, answers the game
        Result<ResponseBindData> closed = new Result<>();
        sdk.bindPhone(h.activity, closed);
        click(latestDialog(), "mr_bind_close");
        assertSame(MrConstants.CANCEL_ERROR, closed.error);
        Result<ResponseBindData> back = new Result<>();
        sdk.bindPhone(h.activity, back);
        latestDialog().onBackPressed();
        assertSame(MrConstants.CANCEL_ERROR, back.await().error);

        String uid = guestLogin().getUid();
        Result<ResponseBindData> bound = new Result<>();
        sdk.bindPhone(h.activity, bound);
        Dialog d = latestDialog();
        type(d, "mr_bind_phone", "123");
        click(d, "mr_bind_confirm");
        await(() -> text(d, "mr_bind_error").equals("手机号格式错误"));
        type(d, "mr_bind_phone", "13800000001");
        type(d, "mr_bind_password", "pw");
        click(d, "mr_bind_confirm");
        assertEquals("13800000001", bound.await().value.getPhone());
        assertFalse(d.isShowing());
        assertEquals("pw", h.server.account(uid).get("password"));
        assertEquals("13800000001", login().getPhone());
    }

    @Test
    public void switchUidByPhoneLogsIntoThatAccount() {
        // Account 20002 gets a phone and password bound directly over the network, without the
        // dialog.
        h.server.setRealName("20002", "", "");
        NetworkUtil.doRequest(new RequestBindPhoneData(h.activity, "20002", "13900000002", "pw2"));
        Result<ResponseLoginData> r = new Result<>();
        sdk.switchUidByPhone(h.activity, r);
        Dialog d = latestDialog();
        type(d, "mr_switch_phone", "13900000002");
        type(d, "mr_switch_password", "wrong");
        click(d, "mr_switch_confirm");
        await(() -> text(d, "mr_switch_error").equals("手机号或密码错误"));
        type(d, "mr_switch_password", "pw2");
        click(d, "mr_switch_confirm");
        assertEquals("20002", r.await().value.getUid());
        assertFalse(d.isShowing());
        // The switch stores the new account's token, so a later login uses that account.
        assertEquals(h.server.account("20002").get("token"), MrLoginTokenUtil.getToken(h.activity));

        Result<ResponseLoginData> closed = new Result<>();
        sdk.switchUidByPhone(h.activity, closed);
        click(latestDialog(), "mr_switch_close");
        assertSame(MrConstants.CANCEL_ERROR, closed.error);
    }

    @Test
    public void minorGetsAntiDialogThatLeavesTheGame() {
        // A birth year ten years back makes the login end in the restricted dialog, whose exit
        // button kills the process.
        seed("20003", "小明", "110101" + (LocalDate.now().getYear() - 10) + "01011234");
        login();
        Dialog d = latestDialog();
        assertTrue(d instanceof MrAntiAddictionDialog && d.isShowing());
        assertEquals("未成年人当前时段无法登录游戏", text(d, "mr_anti_msg"));
        assertEquals(View.GONE, view(d, "mr_anti_realname_form").getVisibility());
        click(d, "mr_anti_exit");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * A seeded account has no stored username, so the reminder shows the password field; after it
     * is closed, a second login that day shows no reminder.
     */
    @Test
    public void bindReminderNotQueuedTwiceInADay() {
        seed("20004", "张三", ADULT_ID);
        login();
        Dialog bind = latestDialog();
        assertTrue(bind instanceof MrBindDialog && bind.isShowing());
        assertEquals(View.VISIBLE, view(bind, "mr_bind_password").getVisibility());
        click(bind, "mr_bind_close");
        login();
        assertFalse(latestDialog() instanceof MrBindDialog);
    }

    @Test
    public void emptyPhoneIsToldAndSendsNothing() {
        sdk.bindPhone(h.activity, new Result<ResponseBindData>());
        Dialog d = latestDialog();
        type(d, "mr_bind_password", "pw");
        click(d, "mr_bind_confirm");
        assertEquals("请输入手机号", text(d, "mr_bind_error"));
        // requests run in order: had one been sent, its refusal would be shown before this answer
        guestLogin();
        assertEquals("请输入手机号", text(d, "mr_bind_error"));
    }
}
