/*
 * Robolectric tests of session behaviour in MrGameSdk: role reporting, switching account from the
 * floating button, logging out, the clock service that reports login time, the onStop and
 * onRestart hooks, and the exit dialog. Fields h and sdk are created anew for each test, and
 * login() optionally inits and then logs in as a guest. Several tests drive Android parts by hand:
 * they start MrClockService themselves from the Intent the SDK asked for, advance the main
 * looper's clock and send connectivity broadcasts, then read counts back from h.server.
 */
package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.service.MrClockBroadcastReceiver;
import com.callaren.sdk.service.MrClockService;
import com.callaren.sdk.utils.MrLoginTokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final SdkTestHelper h = new SdkTestHelper();
    private final MrGameSdk sdk = new MrGameSdk();

    /** Inits (when asked) and logs in as a guest; returns the uid. */
    private String login(boolean init) {
        // Tests pass false when they need the SDK without init; the onStop test, for example,
        // expects onRestart then to start no clock service.
        if (init) {
            SdkTestHelper.Result<Void> r = new SdkTestHelper.Result<>();
            sdk.init(h.activity, new MrInitEntity(), r);
            r.await();
        }
        SdkTestHelper.Result<ResponseLoginData> r = new SdkTestHelper.Result<>();
        sdk.loginByGuest(h.activity, r);
        // If the guest login fails, value is null, and this line throws NullPointerException
        // instead of returning a uid.
        return r.await().value.getUid();
    }

    private Button floatButton() {
        ViewGroup decor = (ViewGroup) h.activity.getWindow().getDecorView();
        Button found = null;
        // Scans the Activity's decor view for Button children and fails on a second one, which
        // checks that showing the floating window twice adds only one button.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof Button) {
                assertTrue("one button only", found == null);
                found = (Button) decor.getChildAt(i);
            }
        }
        return found;
    }

    @Test
    public void roleCreateIsSentAndStored() {
        String uid = login(true);
        MrRoleEntity role = new MrRoleEntity();
        role.setRoleid("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setServerId("s1");
        role.setVipLevel("0");
        role.setUserid(uid);
        sdk.sendRoleCreateData(h.activity, role);
        SdkTestHelper.await(() -> !h.server.roles(uid).isEmpty());
        assertEquals("create", h.server.roles(uid).get(0).get("type"));
        assertEquals("勇者", h.server.roles(uid).get(0).get("role_name"));
        // Reads the local role table directly: exactly one row must hold the uid, r1 and create.
        Cursor c = new MrUserInfoDbHelper(h.activity).getReadableDatabase()
                .rawQuery("SELECT userid, roleid, type FROM R2_ROLE_TABLE", null);
        assertTrue(c.moveToFirst());
        assertEquals(uid + "/r1/create", c.getString(0) + "/" + c.getString(1) + "/" + c.getString(2));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void switchAccountFromFloatReachesLogoutCallback() {
        login(true);
        SdkTestHelper.Result<Void> loggedOut = new SdkTestHelper.Result<>();
        sdk.registerLogout(h.activity, loggedOut);
        sdk.showFloatingWindow(h.activity);
        sdk.showFloatingWindow(h.activity);
        Button button = floatButton();
        assertEquals("助手", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换账号", shadowOf(menu).getItems()[0].toString());
        // No idle follows the item click, so the logout callback, the empty token, the hidden
        // button and the stopped MrClockService are all in place when clickOnItem returns.
        shadowOf(menu).clickOnItem(0);
        assertTrue(loggedOut.done);
        assertEquals("", MrLoginTokenUtil.getToken(h.activity));
        assertEquals(View.GONE, button.getVisibility());
        Intent stopped = shadowOf(h.activity.getApplication()).getNextStoppedService();
        assertEquals(MrClockService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void logOutClearsTokenAndLoginShowsDialog() {
        login(false);
        SdkTestHelper.Result<Void> r = new SdkTestHelper.Result<>();
        sdk.logOut(h.activity, r);
        // logOut has already answered on this thread, without any waiting.
        assertTrue(r.done && r.error == null);
        assertEquals("", MrLoginTokenUtil.getToken(h.activity));
        sdk.loginWithUI(h.activity, new SdkTestHelper.Result<ResponseLoginData>());
        assertTrue(SdkTestHelper.latestDialog() instanceof MrLoginDialog);
        assertTrue(SdkTestHelper.latestDialog().isShowing());
    }

    @Test
    public void clockTickReportsLoginTimeAndRestrictsMinor() {
        // With the server's upload-time reply set to "60", the checks below see a report only once
        // the 60th second of looper time passes.
        h.server.uploadLoginTime = "60";
        String uid = login(true);
        // The uid gets a minor's real-name record only after login; the anti-addiction dialog is
        // awaited after the clock tick.
        h.server.setRealName(uid, "小明", "110101201501011234");
        sdk.onRestart(h.activity);
        Intent started = shadowOf(h.activity.getApplication()).getNextStartedService();
        assertEquals(MrClockService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds and starts MrClockService
        // itself from the Intent the SDK sent.
        Robolectric.buildService(MrClockService.class, started).create().startCommand(0, 1);
        // idleFor advances the looper's fake clock: at 59 s nothing has been reported, and one
        // more second brings the first report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("0", h.server.account(uid).get("loginReports"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SdkTestHelper.await(() -> SdkTestHelper.latestDialog() instanceof MrAntiAddictionDialog);
        assertEquals("1", h.server.account(uid).get("loginReports"));
    }

    @Test
    public void onStopUnregistersAndNetworkBackReportsAfterRestart() {
        String uid = login(false);
        sdk.onRestart(h.activity);
        // Without init, the SDK starts no clock service on restart.
        assertNull("upload closed: no clock", shadowOf(h.activity.getApplication()).getNextStartedService());
        sdk.onStop(h.activity);
        // After onStop, no MrClockBroadcastReceiver may remain registered.
        for (ShadowApplication.Wrapper w : shadowOf(h.activity.getApplication()).getRegisteredReceivers()) {
            assertTrue(!(w.broadcastReceiver instanceof MrClockBroadcastReceiver));
        }
        sdk.onRestart(h.activity);
        // After the restart, a connectivity broadcast leads to one login-time report for this uid.
        h.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SdkTestHelper.await(() -> "1".equals(h.server.account(uid).get("loginReports")));
        // logged out: the network coming back reports nothing; requests run in order, so the login after it shows that
        sdk.logOut(h.activity, new SdkTestHelper.Result<Void>());
        h.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        login(false);
        // Still one report, so the broadcast sent after logout reported nothing.
        assertEquals("1", h.server.account(uid).get("loginReports"));
    }

    @Test
    public void exitDialogConfirmFinishesAndKillsProcess() {
        assertTrue(sdk.hasExitGameDiaolg());
        sdk.showExitGameDialog(h.activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // Confirming finishes the Activity and kills the process; ShadowProcess records the kill
        // instead of ending the test JVM.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
