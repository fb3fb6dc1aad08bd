/*
 * Permission callback for MrGDTActionSDK: on grant it logs and reports a START_APP action to
 * GDTAction; on denial it only logs.
 */
package com.callaren.common.plugin.adstatistics;

import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.permissions.OnPermission;
import com.qq.gdt.action.GDTAction;

import java.util.List;

class GdtPermissionCallback implements OnPermission {
    final MrGDTActionSDK sdk;


    GdtPermissionCallback(MrGDTActionSDK sdk) {
        this.sdk = sdk;
    }


    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        MrLogger.d("MrGDTActionSDK onResume is called");
        // Sent whether isAll is true or false, so a partial grant still reports START_APP.
        GDTAction.logAction("START_APP");
    }


    @Override
    public void noPermission(List<String> denied, boolean quick) {
        MrLogger.d("MrGDTActionSDK onResume no permission");
    }
}
