package com.callaren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the device for the example: grants the permissions init checks, sets the meta-data the
 * SDK reads, starts ExampleGameActivity and runs its main looper until the game is done.
 * Started by example/run against the stand-in server (system property mr.server).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
        Bundle metaData = new Bundle();
        metaData.putString("MR_GAME_ID", System.getProperty("mr.gameid", "1001"));
        metaData.putString("MR_PLATFORM", "mrgame");
        metaData.putString("MR_APP_SECRET", "YOUR_APP_SECRET"); // the stand-in server's secret
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");

        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // after the game is done, two more seconds let the last requests (the role report) answer
        for (long end = Long.MAX_VALUE, limit = System.currentTimeMillis() + 30000;
             System.currentTimeMillis() < Math.min(end, limit); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (game.done && end == Long.MAX_VALUE) {
                end = System.currentTimeMillis() + 2000;
            }
        }
        if (!game.done) {
            throw new AssertionError("the game did not finish within 30 s");
        }
    }
}
