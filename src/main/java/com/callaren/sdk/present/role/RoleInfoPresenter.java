/*
 * Receives the result of a role-info report and only logs it; the raw success response appears
 * only in debug mode.
 */
package com.callaren.sdk.present.role;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 角色上报结果只打印
 */
public class RoleInfoPresenter implements MrBasePresent {

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("role info sent: " + data.getRawResponse());
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.e("role info failed: " + error.getMsg());
    }
}
