/*
 * Dialog fragment that requests storage and phone permissions and reports the result through an
 * MrCallback. handlePermission is the entry point. It succeeds at once if all four listed
 * permissions are already held, and otherwise starts a request. When the request reports denial,
 * this fragment is shown with an explanation. Its confirm button either asks again or opens app
 * settings, depending on mType. onResume closes the dialog and reports success once the
 * permissions have been granted in settings. isShowed keeps the fragment from being shown twice
 * while requests repeat.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.permissions.OnPermission;
import com.callaren.sdk.utils.permissions.Permission;
import com.callaren.sdk.utils.permissions.XXPermissions;

import java.util.List;

public class MrPermissionDialog extends DialogFragment {
    /**
     * Both fields are set by handlePermission; onCreateView and the button handlers depend on
     * them, so handlePermission must run before the fragment is shown.
     */
    MrCallback<Void> mrCallback;
    Context context;
    /**
     * 0开启权限 1去应用权限设置内开启 2再次询问
     */
    int mType = 0;// 标志当前权限状态，默认是0（开启权限），1（去应用权限设置内开启）2（再次询问）

    /**
     * Set when the fragment is shown and cleared when all permissions are granted. Dismissing and
     * calling success depend on it.
     */
    boolean isShowed;// 防止重复弹框

    /**
     * True only when all four permissions are held, including the Bluetooth ones that are not part
     * of the request below.
     */
    private boolean checkMrNecessaryPermissions() {
        return XXPermissions.isHasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN");
    }

    /**
     * context must be an Activity, because it is cast for the permission request and for the
     * fragment manager.
     */
    public void handlePermission(final Context context, MrCallback<Void> mrCallback) {
        this.context = context;
        this.mrCallback = mrCallback;

        if (checkMrNecessaryPermissions()) {
            this.mrCallback.onSuccess(null);
            return;
        }

        XXPermissions.with((Activity) context)
                .constantRequest()
                .permission(Permission.Group.STORAGE, Permission.Group.PHONE)// 执行申请权限方法
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is true only when every requested permission was granted; a
                        // partial grant sets mType 2, so confirm then leads to settings.
                        if (isAll) {
                            if (MrPermissionDialog.this.isShowed) {
                                MrPermissionDialog.this.dismiss();
                            }
                            MrPermissionDialog.this.isShowed = false;

                            MrPermissionDialog.this.mrCallback.onSuccess(null);
                        } else {
                            mType = 2;// 再次询问（再次弹框）
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick true sets mType 1, so confirm opens app settings; otherwise mType
                        // 0, so confirm runs handlePermission again to request once more.
                        if (quick) {
                            mType = 1;// 去应用权限设置内开启

                            if (!MrPermissionDialog.this.isShowed) {
                                // Shown through the activity's fragment manager under a fixed tag.
                                // The isShowed check stops a second show while the dialog is
                                // already up.
                                MrPermissionDialog.this.show(((Activity) context).getFragmentManager(), "MrDialogFragment");
                            }
                            MrPermissionDialog.this.isShowed = true;
                        } else {
                            mType = 0;// 开启权限

                            if (!MrPermissionDialog.this.isShowed) {
                                MrPermissionDialog.this.show(((Activity) context).getFragmentManager(), "MrDialogFragment");
                            }
                            MrPermissionDialog.this.isShowed = true;
                        }
                    }
                });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Resources are resolved through the context stored earlier rather than the inflater's.
        View v = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "mr_permission_dialog"), null);
        TextView message = v.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_msg"));
        // The explanation string is a format pattern whose placeholder receives the app name.
        message.setText(String.format(ResourceUtil.getString(context, "r2_permission_explain"), ResourceUtil.getString(context, "app_name")));

        TextView disagreeButton = v.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_cancel"));
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MrPermissionDialog.this.dismiss();// 取消后弹框关闭
                MrPermissionDialog.this.mrCallback.onFail(null);
            }
        });

        TextView confirmTextView = v.findViewById(ResourceUtil.getIdIdentifier(context, "mr_permission_dialog_confirm"));
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("测试mType" + MrPermissionDialog.this.mType);

                // Modes 1 and 2 open the system settings page; the dialog stays up, and onResume
                // finishes the flow when the user returns.
                if (MrPermissionDialog.this.mType == 1 || MrPermissionDialog.this.mType == 2) {
                    XXPermissions.gotoPermissionSettings(context);
                }

                if (MrPermissionDialog.this.mType == 0) {
                    MrPermissionDialog.this.handlePermission(context, MrPermissionDialog.this.mrCallback);
                }
            }
        });

        // The user must pick one of the two buttons, and the window background is made transparent
        // so only the custom layout shows.
        setCancelable(false); // 禁止返回键
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // A fragment recreated by the system after a configuration change has no callback, so it
        // closes itself right away.
        if (mrCallback == null) {
            // 旋转屏幕后系统重建的弹框没有回调，直接关掉，游戏重新初始化时会再弹
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers the return from settings: if the dialog was shown and all four permissions are
        // now held, it closes and reports success.
        if (isShowed && checkMrNecessaryPermissions()) {
            dismiss();// 回到应用时若权限已在设置中开启，关闭弹框
            mrCallback.onSuccess(null);
        }
    }
}
