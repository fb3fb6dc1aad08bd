/*
 * Test support shared by the SDK tests. The constructor starts a GameServer on a free port and
 * points the SDK at it through a system property. It then writes the SDK meta-data, gives the
 * device a new ANDROID_ID and resets the SDK's static fields by reflection; only after that does
 * it build the Activity, so each test starts from the same state. The static helpers find views in
 * dialogs by resource-id name, click them and drain the main looper, while Result and await let a
 * test wait for callbacks from background threads.
 */
package com.callaren.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;
import com.callaren.sdk.utils.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import stubs.server.GameServer;

/**
 * Starts the stand-in server and a game Activity with the SDK's meta-data and permissions, and
 * clears the SDK's process-wide state between tests.
 */
public class SdkTestHelper {

    /**
     * Runtime permissions granted by the no-arg constructor; passing false builds the Activity
     * without them.
     */
    public static final String[] INIT_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"};

    /**
     * Port 0 lets the system pick a free port, so each helper's server has its own URL.
     */
    public final GameServer server = new GameServer(0).start();
    public final ActivityController<Activity> controller;
    public final Activity activity;

    public SdkTestHelper(boolean grantPermissions) {
        // Set before any SDK code runs in the test, so its requests reach this helper's server.
        System.setProperty(NetworkUtil.SERVER_PROPERTY, server.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        if (grantPermissions) {
            shadowOf(app).grantPermissions(INIT_PERMISSIONS);
        }
        Bundle metaData = new Bundle();
        metaData.putInt("MR_GAME_ID", 1001);
        metaData.putString("MR_PLATFORM", "mrgame");
        metaData.putString("MR_APP_SECRET", GameServer.APP_SECRET);
        // Replaces the whole meta-data Bundle, which also drops any key an earlier test added,
        // such as PayTest's MR_PLATFORM change.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // nanoTime makes the ANDROID_ID differ for each helper, so each test presents a different
        // device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        // Each pair names a class under com.callaren.sdk and one of its fields, which is set back
        // to null. For DialogManager's dialogs field, setStatic puts in an empty list instead.
        for (String[] field : new String[][]{{"handler.DataCacheHandler", "initData"}, {"handler.DataCacheHandler", "deviceId"},
                {"handler.DataCacheHandler", "logoutCallback"}, {"handler.DataCacheHandler", "roleEntity"},
                {"handler.DialogManager", "showing"}, {"handler.DialogManager", "dialogs"}, {"windowmanager.FloatingWindowManager", "floatButton"},
                {"handler.MrPayOrderStatusHandler", "SINGLETON"}, {"handler.PayOrderNotifyHandler", "SINGLETON"}}) {
            setStatic("com.callaren.sdk." + field[0], field[1], null);
        }
        // oaid is reset to an empty string, not to null.
        setStatic("com.callaren.sdk.entity.DeviceIdStore", "oaid", "");
        MrLogger.setDebug(true);
        // Built last, so the Activity starts with the reset state and the new meta-data.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    public SdkTestHelper() {
        this(true);
    }

    private static void setStatic(String className, String name, Object value) {
        try {
            Class<?> type = Class.forName(className);
            // DialogManager's fields are set on its getInstance() object; every other class gets a
            // null target, so its field must be static.
            Object target = type == DialogManager.class ? DialogManager.getInstance() : null;
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // A field named dialogs always gets a new LinkedList, whatever value is passed.
            // Reflection failures become IllegalStateException so the test stops at once.
            field.set(target, name.equals("dialogs") ? new LinkedList<Dialog>() : value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background requests run on real threads). */
    public static void await(Callable<Boolean> condition) {
        // A fixed 15 s wall-clock limit; the condition is checked before any idle, so a condition
        // that is already true returns without waiting.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Each round runs the main looper's pending work, then sleeps 10 ms so background
                // threads can progress.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition or the sleep are wrapped in AssertionError; the
            // timeout's AssertionError is not an Exception and passes through unwrapped.
            throw new AssertionError(e);
        }
        // One more idle after success runs any main-thread work posted just before the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Points the SDK at a local server that answers every request with a wrongly signed account. */
    public static HttpServer badSignServer() throws IOException {
        byte[] body = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"1\",\"token\":\"t\",\"time\":\"1\",\"sign\":\"bad\"}}"
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 picks a free port; the handler answers every path with the same 200 body.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bad.start();
        // Overwrites the property the constructor set, so the caller must stop this server; the
        // helper's own GameServer keeps running.
        System.setProperty(NetworkUtil.SERVER_PROPERTY, "http://127.0.0.1:" + bad.getAddress().getPort());
        return bad;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static <T extends View> T view(Dialog dialog, String idName) {
        // The generic return type is unchecked, so asking for the wrong view type fails with
        // ClassCastException at the caller.
        return dialog.findViewById(ResourceUtil.getIdIdentifier(dialog.getContext(), idName));
    }

    public static void type(Dialog dialog, String idName, String text) {
        ((EditText) view(dialog, idName)).setText(text);
    }

    public static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Drains the main looper so that work posted by the click has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what a callback was given. */
    public static class Result<T> implements MrCallback<T> {
        /**
         * volatile because callbacks may arrive on a background thread while the test thread
         * polls.
         */
        public volatile T value;
        public volatile MrError error;
        /**
         * Set by both callbacks after value or error, so await can stop on either one.
         */
        public volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFail(MrError e) {
            error = e;
            done = true;
        }

        public Result<T> await() {
            SdkTestHelper.await(() -> done);
            return this;
        }
    }
}
