/*
 * Robolectric tests of SDK initialisation: the success path with cached settings, device id and
 * crash reporting, the runtime permission flow across Activity recreation, the emulator block, and
 * a server refusal. init starts MrGameSdk.init with an empty MrInitEntity and returns the callback
 * result without waiting, and deny answers the pending permission request by hand and returns the
 * explanation dialog that follows.
 */
package com.callaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.callaren.common.impl.mrgame.MrGameSdk;
import com.callaren.sdk.entity.DeviceIdStore;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;
import com.xunmeng.pap.action.PAPAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private SdkTestHelper.Result<Void> init(Activity activity) {
        SdkTestHelper.Result<Void> result = new SdkTestHelper.Result<>();
        new MrGameSdk().init(activity, new MrInitEntity(), result);
        return result;
    }

    /** Answers the system's permission request with "denied, not for good"; returns the explanation dialog. */
    private static Dialog deny(Activity activity) {
        SdkTestHelper.await(() -> true);
        XXPermissions.PermissionFragment request = (XXPermissions.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag("XXPermissionsFragment");
        // Only the second storage permission and the first phone permission are answered; setting
        // the rationale flag to true makes the denial count as not permanent.
        String[] asked = {Permission.Group.STORAGE[1], Permission.Group.PHONE[0]};
        for (String permission : asked) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        request.onRequestPermissionsResult(1024, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        SdkTestHelper.await(() -> true);
        // The request fragment is gone, leaving only the fragment that holds the explanation
        // dialog.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        return ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("MrDialogFragment")).getDialog();
    }

    @Test
    public void initReachesCallbackCachesSettingsAndCatchesCrashes() {
        SdkTestHelper h = new SdkTestHelper();
        // An empty MrInitEntity is enough for a successful init; the next two checks read values
        // the init answer put into DataCacheHandler.
        assertNull(init(h.activity).await().error);
        assertTrue(DataCacheHandler.isFloatOpen());
        assertEquals(300, DataCacheHandler.getUploadLoginTime());
        // no OAID on this device: the id fetched once before the first request is ANDROID_ID
        assertEquals(Settings.Secure.getString(h.activity.getContentResolver(), Settings.Secure.ANDROID_ID),
                DeviceIdStore.getOaid());
        assertTrue(PAPAction.CALLS.contains("PAPAction.init "));

        // Feeds an exception to the handler init installed; the server's first crash report then
        // names it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(h.server.crashes().get(0).contains("IllegalStateException: boom"));
    }

    @Test
    public void deniedPermissionShowsExplanationAndConfirmAsksAgain() {
        // Built with false, unlike the other tests here, so the permissions are still to be asked.
        SdkTestHelper h = new SdkTestHelper(false);
        // a rotation recreates the Activity, and the SDK's fragments without their callbacks; those
        // close, and the game's onCreate inits again: once while the system asks, once on the dialog
        init(h.activity);
        Activity rotated = h.controller.recreate().get();
        init(rotated);
        Dialog dialog = deny(rotated);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) SdkTestHelper.view(dialog, "mr_permission_dialog_msg")).getText().toString().contains("游戏SDK"));
        rotated = h.controller.recreate().get();
        SdkTestHelper.Result<Void> result = init(rotated);
        dialog = deny(rotated);
        // Granting before the confirm tap lets the second request succeed, so the init that was
        // started on this Activity completes without error.
        shadowOf(rotated).grantPermissions(SdkTestHelper.INIT_PERMISSIONS);
        SdkTestHelper.click(dialog, "mr_permission_dialog_confirm");
        result.await();
        assertNull(result.error);
    }

    @Test
    public void emulatorAnswerShowsSimulatorDialogAndCallsNothing() {
        // An emulator fingerprint set before the helper is created makes init stop at the
        // simulator dialog.
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator");
        SdkTestHelper h = new SdkTestHelper();
        SdkTestHelper.Result<Void> result = init(h.activity);
        SdkTestHelper.await(() -> SdkTestHelper.latestDialog() != null);
        TextView msg = SdkTestHelper.view(SdkTestHelper.latestDialog(), "mr_simulator_msg");
        assertTrue(msg.getText().toString().contains("isfeature"));
        SdkTestHelper.click(SdkTestHelper.latestDialog(), "mr_simulator_exit");
        assertTrue(h.activity.isFinishing());
        // The exit button finishes the activity and the init callback is never answered.
        assertFalse(result.done);
    }

    @Test
    public void initErrorReachesOnFailWithServerMessage() {
        SdkTestHelper h = new SdkTestHelper();
        // A game id the server does not accept makes init fail with code 1 and a message carrying
        // the server's own code.
        h.server.gameId = "2002";
        SdkTestHelper.Result<Void> result = init(h.activity).await();
        assertEquals(1, result.error.getCode());
        assertTrue(result.error.getMsg().contains("1001"));
    }
}
