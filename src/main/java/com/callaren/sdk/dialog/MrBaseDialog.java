package com.callaren.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public abstract class MrBaseDialog extends Dialog {
    private final int uiFlag19 = 5894;
    private final int uiFlag14 = 2;

    public MrBaseDialog(Context context) {
        super(context);
    }

    public MrBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.getDecorView().setSystemUiVisibility(5894);
        } else if (Build.VERSION.SDK_INT >= 14) {
            window.getDecorView().setSystemUiVisibility(2);

        }
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= 18) {
                    int uiOptions = 5894;
                    View decorView = window.getDecorView();
                    if (Build.VERSION.SDK_INT >= 19) {
                        uiOptions |= 4096;
                    }

                    decorView.setSystemUiVisibility(uiOptions);
                }

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= 19) {
              // 19 表示Android 4.4
                this.getWindow().getDecorView().setSystemUiVisibility(5894);
            } else if (Build.VERSION.SDK_INT >= 14) {
              // 14 Android 4.0
                this.getWindow().getDecorView().setSystemUiVisibility(2);

            }
        }
    }
}
