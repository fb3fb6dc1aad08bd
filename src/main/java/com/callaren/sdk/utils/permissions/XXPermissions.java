/*
 * Builds and runs runtime permission requests. with(activity) creates the builder, permission()
 * collects names from one or more groups, and request() either answers at once when every name is
 * already granted or adds a headless PermissionFragment. That fragment asks the system, removes
 * itself when the result arrives, and splits the names into granted and denied lists. So one
 * request can trigger both callback methods in turn.
 */
package com.callaren.sdk.utils.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请：向系统申请缺少的权限，结果交给OnPermission
 */
public final class XXPermissions {

    private static final String FRAGMENT_TAG = "XXPermissionsFragment";

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Stops at the first name that is not granted; an empty list counts as all granted.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝后再次调用request()会重新向系统申请（本实现每次都向系统申请，无需额外状态）
     */
    public XXPermissions constantRequest() {
        return this;
    }

    /**
     * Appends without removing duplicates, so the same name can be requested twice.
     */
    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) {
            mPermissions.addAll(Arrays.asList(group));
        }
        return this;
    }

    public void request(OnPermission callback) {
        // With nothing missing, the callback gets the whole requested list with isAll true and no
        // fragment is added.
        if (isHasPermission(mActivity, mPermissions.toArray(new String[0]))) {
            callback.hasPermission(mPermissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = mPermissions.toArray(new String[0]);
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state; its onCreate then sends the system request.
        mActivity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-activity context open the app's settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 没有界面的Fragment，用来接收系统的申请结果
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Set by request() before the fragment is added; both are null when the system recreates
         * the fragment.
         */
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // 旋转屏幕后系统重建的Fragment没有权限和回调，直接移除，游戏重新初始化时会再申请
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1024 is fixed and is not checked in the result handler.
            requestPermissions(permissions, 1024);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // Becomes true if at least one denied name fails the rationale check; one such name is
            // enough.
            boolean quick = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // 不再显示申请说明即被永久拒绝
                    quick |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // Removes itself before calling back, so a later request adds a fresh fragment under
            // the same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // E.g. READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE denied: hasPermission gets
            // the phone name with isAll false, then noPermission gets the storage name.
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }
    }
}
