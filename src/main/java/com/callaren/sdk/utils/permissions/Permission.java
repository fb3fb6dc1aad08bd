/*
 * Groups of dangerous permission names, passed whole to XXPermissions.permission; STORAGE holds
 * read and write, PHONE holds one.
 */
package com.callaren.sdk.utils.permissions;

/**
 * 危险权限组
 */
public final class Permission {

    public static final class Group {

        public static final String[] STORAGE = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};

        public static final String[] PHONE = new String[]{
                "android.permission.READ_PHONE_STATE"};
    }
}
