/*
 * Keeps one static floating button on the game activity's window that opens a menu with a single
 * account-switch item. show adds a button to the activity's decor view, once per activity;
 * setCanShow records whether it may be visible and applies that to the current button, and show
 * reads the same flag so a button made later starts in the right state. Choosing the item logs
 * out: the token is cleared, the clock service stopped, the button hidden, and the logout callback
 * held by DataCacheHandler is called with null.
 */
package com.callaren.sdk.windowmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.service.MrClockService;
import com.callaren.sdk.utils.MrLoginTokenUtil;

/**
 * 游戏页面上的悬浮按钮，提供切换账号
 */
public class FloatingWindowManager {

    private static Button floatButton;
    private static boolean canShow;

    public static void show(final Activity activity) {
        // A second call for the same activity returns at once, so the button is not added twice; a
        // different activity gets a new button and the static reference moves to it.
        if (floatButton != null && floatButton.getContext() == activity) {
            return;
        }
        floatButton = new Button(activity);
        floatButton.setText(DataCacheHandler.getFloatName());
        // Starts in the state last given to setCanShow, which is false until that is called.
        floatButton.setVisibility(canShow ? View.VISIBLE : View.GONE);
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(activity);
            }
        });
        // Placed on the left edge, vertically centred, at its own wrapped size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton, params);
    }

    public static void setCanShow(boolean show) {
        canShow = show;
        if (floatButton != null) {
            floatButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private static void showMenu(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"切换账号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout(activity);
                    }
                })
                .show();
    }

    /**
     * 注销：清除token、停止闹钟服务、隐藏按钮，并通知registerLogout的回调
     */
    private static void logout(Context context) {
        MrLoginTokenUtil.clearToken(context);
        MrClockService.stopService(context);
        // Hides the button through the same flag, so a button shown later on another activity also
        // stays hidden until setCanShow(true).
        setCanShow(false);
        MrCallback<Void> callback = DataCacheHandler.getLogoutCallback();
        // Without a registered logout callback the logout still happens, only the game is not
        // told.
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
