/*
 * Converts dp to pixels: dp times density plus 0.5, e.g. 10dp at 2.0 gives 20.5.
 */
package com.callaren.sdk.utils;

import android.content.Context;

public class DensityUtil {

    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
