/*
 * Keeps a dialog's window full screen by hiding the status and navigation bars. onStart sets the
 * system UI flags for the device's API level. It also installs a listener that sets them again
 * whenever the system UI visibility changes. onWindowFocusChanged sets them again each time the
 * dialog regains focus. Subclasses get this behaviour just by extending the class and calling one
 * of its constructors.
 */
package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public abstract class MrBaseDialog extends Dialog {
    /**
     * Flags used on KitKat and newer: hide both bars, lay content out behind them, and use sticky
     * immersive mode so bars swiped in by the user hide again on their own.
     */
    private final int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    /**
     * Fallback for API 14 to 18, where only hiding the navigation bar is applied.
     */
    private final int hideNavigationFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getWindow is read after super.onStart so the decor view exists; the anonymous listener
        // below captures this final reference.
        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(immersiveFlags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.getDecorView().setSystemUiVisibility(hideNavigationFlag);

        }
        // Showing the bars clears the flags, so this listener writes them back on every visibility
        // change. On API levels below 18 it does nothing.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    int uiOptions = immersiveFlags;
                    View decorView = window.getDecorView();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    }

                    decorView.setSystemUiVisibility(uiOptions);
                }

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only on gaining focus: returning from another window can bring the bars back, so the
        // same per-version flags are applied again.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
              // 19 表示Android 4.4
                this.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
              // 14 Android 4.0
                this.getWindow().getDecorView().setSystemUiVisibility(hideNavigationFlag);

            }
        }
    }
}
