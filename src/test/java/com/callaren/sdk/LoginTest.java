/*
 * Robolectric tests of the login paths of MrGameSdk against the helper's GameServer: registering
 * in the login dialog, guest login, silent login with a stored token, a rejected token, a wrong
 * password and a failing signature check. Each test gets a new SdkTestHelper and stops its server
 * in tearDown. Results arrive through Result callbacks that the tests await, and the checks
 * compare the server's account with what was stored locally.
 */
package com.callaren.sdk;

import static com.callaren.sdk.SdkTestHelper.await;
import static com.callaren.sdk.SdkTestHelper.click;
import static com.callaren.sdk.SdkTestHelper.latestDialog;
import static com.callaren.sdk.SdkTestHelper.type;
import static com.callaren.sdk.SdkTestHelper.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.SdkTestHelper.Result;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrAntiAddictionDialog;
import com.callaren.sdk.dialog.MrLoginDialog;
import com.callaren.sdk.entity.request.RequestRegisterData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.LoadingLoginModel;
import com.callaren.sdk.utils.MrLoginTokenUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkTestHelper h;
    private final MrGameSdk sdk = new MrGameSdk();

    /**
     * Each test starts with a new helper, so accounts made in one test are not seen by the next.
     */
    @Before
    public void setUp() {
        h = new SdkTestHelper();
    }

    @After
    public void tearDown() {
        h.server.stop();
    }

    /**
     * Reads the dialog's error line, which is empty until a check or the server reports a problem.
     */
    private static String error(Dialog d) {
        return ((TextView) view(d, "mr_login_error")).getText().toString();
    }

    @Test
    public void loginWithUIRegistersInDialogAndReachesCallback() {
        Result<ResponseLoginData> r = new Result<>();
        sdk.loginWithUI(h.activity, r);
        Dialog d = latestDialog();
        assertTrue(d instanceof MrLoginDialog && d.isShowing());
        type(d, "mr_login_username", "alice");
        click(d, "mr_register_btn");
        // The empty-password check happens in the dialog: the message shows at once, without
        // await.
        assertEquals("请输入用户名和密码", error(d));
        // No account under 10001 shows that no request reached the server.
        assertNull("nothing sent", h.server.account("10001"));

        type(d, "mr_login_password", "pw1");
        click(d, "mr_register_btn");
        r.await();
        assertFalse(d.isShowing());
        Map<String, String> account = h.server.account(r.value.getUid());
        assertEquals("alice", account.get("username"));
        assertEquals("alice", r.value.getUsername());
        assertEquals(account.get("token"), r.value.getToken());
        // The token, uid and username are kept locally after login; MrAntiAddictionLayout reads
        // the uid and username from these preferences for its submit.
        assertEquals(account.get("token"), MrLoginTokenUtil.getToken(h.activity));
        assertEquals(r.value.getUid(), SharedPreferenceUtil.getUid(h.activity));
        assertEquals("alice", SharedPreferenceUtil.getUsername(h.activity));
    }

    @Test
    public void loginByGuestKeepsOneUidPerDevice() {
        Result<ResponseLoginData> first = new Result<>();
        sdk.loginByGuest(h.activity, first);
        first.await();
        Result<ResponseLoginData> second = new Result<>();
        sdk.loginByGuest(h.activity, second);
        second.await();
        // The second guest login on the same device answers with the account made by the first.
        assertTrue(h.server.account(first.value.getUid()) != null);
        assertEquals(first.value.getUid(), second.value.getUid());
    }

    @Test
    public void storedTokenLogsInSilently() {
        Result<ResponseLoginData> guest = new Result<>();
        sdk.loginByGuest(h.activity, guest);
        String uid = guest.await().value.getUid();
        // The real name is set so the silent login is not followed by the real-name form; the loop
        // then checks that neither a login nor an anti-addiction dialog was ever shown.
        h.server.setRealName(uid, "张三", "110101199001011234");

        Result<ResponseLoginData> r = new Result<>();
        sdk.loginWithUI(h.activity, r);
        r.await();
        assertEquals(uid, r.value.getUid());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof MrLoginDialog || d instanceof MrAntiAddictionDialog);
        }
    }

    @Test
    public void unknownTokenOpensLoginDialog() {
        // A token the server does not know makes loginWithUI fall back to the login dialog, and
        // the callback stays unanswered.
        MrLoginTokenUtil.saveToken(h.activity, "stale");
        Result<ResponseLoginData> r = new Result<>();
        sdk.loginWithUI(h.activity, r);
        await(() -> latestDialog() instanceof MrLoginDialog);
        assertTrue(latestDialog().isShowing());
        assertFalse(r.done);
    }

    @Test
    public void wrongPasswordKeepsDialogOpen() {
        Result<ResponseLoginData> reg = new Result<>();
        // Registers bob without the dialog and then clears the token, so the next loginWithUI has
        // to show the dialog.
        new LoadingLoginModel(h.activity, new RequestRegisterData(h.activity, "bob", "right", "account", ""), reg).executeTask();
        String uid = reg.await().value.getUid();
        MrLoginTokenUtil.clearToken(h.activity);

        Result<ResponseLoginData> r = new Result<>();
        sdk.loginWithUI(h.activity, r);
        Dialog d = latestDialog();
        type(d, "mr_login_username", "bob");
        type(d, "mr_login_password", "wrong");
        click(d, "mr_login_btn");
        // The refusal comes back asynchronously, so the test waits for the error line to fill.
        await(() -> !error(d).isEmpty());
        assertEquals("用户名或密码错误", error(d));
        assertTrue(d.isShowing());
        assertFalse(r.done);

        type(d, "mr_login_password", "right");
        click(d, "mr_login_btn");
        assertEquals(uid, r.await().value.getUid());
        assertFalse(d.isShowing());
    }

    @Test
    public void badSignFailsAndStoresNothing() throws Exception {
        // signed with the stand-in server's secret while the game declares another one
        shadowOf(h.activity.getPackageManager()).getInternalMutablePackageInfo(h.activity.getPackageName())
                .applicationInfo.metaData.putString("MR_APP_SECRET", "another-secret");
        Result<ResponseLoginData> other = new Result<>();
        sdk.loginByGuest(h.activity, other);
        assertEquals(MrConstants.ILLEGAL_ERROR.getCode(), other.await().error.getCode());
        // Against the server from badSignServer the guest login fails with ILLEGAL_ERROR too, and
        // the stored token stays empty.
        HttpServer bad = SdkTestHelper.badSignServer();
        try {
            Result<ResponseLoginData> r = new Result<>();
            sdk.loginByGuest(h.activity, r);
            r.await();
            assertEquals(MrConstants.ILLEGAL_ERROR.getCode(), r.error.getCode());
            assertEquals("", MrLoginTokenUtil.getToken(h.activity));
        } finally {
            bad.stop(0);
        }
    }
}
