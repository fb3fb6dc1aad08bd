/*
 * Looks up the SDK's configuration values by key in the app's own manifest meta-data. Every getter
 * goes through getMetaData. It returns the value as text, or an empty string when the key, the
 * meta-data bundle or the package is missing. So callers get an empty string rather than null for
 * a missing value.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取应用清单里的meta-data
 */
public class MetadataHelper {

    /**
     * Key names exactly as they must appear in the manifest's meta-data entries.
     */
    public static final String MR_GAME_ID = "MR_GAME_ID";
    public static final String MR_APP_SECRET = "MR_APP_SECRET";
    public static final String MR_PLATFORM = "MR_PLATFORM";
    public static final String PAP_APP_PMID = "PAP_APP_PMID";
    public static final String PAP_SECRET_KEY = "PAP_SECRET_KEY";

    private static String getMetaData(Context context, String key) {
        try {
            // The package info is read again on every call; nothing is cached.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // 数字写在meta-data里时不是字符串
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns a numeric entry such as 12345 into the text "12345", and a
            // missing value into "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMrGameId(Context context) {
        return getMetaData(context, MR_GAME_ID);
    }

    public static String getMrAppSecret(Context context) {
        return getMetaData(context, MR_APP_SECRET);
    }

    public static String getMrPlatform(Context context) {
        return getMetaData(context, MR_PLATFORM);
    }

    public static String getPAPAppPmId(Context context) {
        return getMetaData(context, PAP_APP_PMID);
    }

    public static String getPAPSecretKey(Context context) {
        return getMetaData(context, PAP_SECRET_KEY);
    }
}
