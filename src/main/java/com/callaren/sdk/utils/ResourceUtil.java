/*
 * Finds resources by name at runtime in the host app's package, rather than by compile-time
 * constant. getIdentifier returns 0 when a name is not found. getString then throws, because 0 is
 * not a valid string id.
 */
package com.callaren.sdk.utils;

import android.content.Context;

/**
 * 按名字查找资源
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleIdentifier(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }
}
