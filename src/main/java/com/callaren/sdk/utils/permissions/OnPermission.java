package com.callaren.sdk.utils.permissions;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermission {

    /**
     * @param isAll 是否全部授予
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param quick 是否被永久拒绝
     */
    void noPermission(List<String> denied, boolean quick);
}
