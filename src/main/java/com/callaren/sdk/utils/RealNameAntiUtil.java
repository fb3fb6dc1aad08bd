/*
 * Starts the query for real-name and anti-addiction state after login. It builds a request from
 * uid and username and runs MrGetRealNameAntiStateModel with the given presenter.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.entity.request.RequestRealnameStateData;
import com.callaren.sdk.model.realname.MrGetRealNameAntiStateModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 登录后查询实名和防沉迷状态
 */
public class RealNameAntiUtil {

    /**
     * @param platform 登录的平台
     * @param username 为空时用保存的用户名
     * @param present  可为空
     */
    public static void requestRealNameAnti(Activity activity, String uid, String platform,
                                           String username, MrBasePresent present) {
        // platform is only logged here; it is not put into the request.
        MrLogger.d("requestRealNameAnti uid = " + uid + ", platform = " + platform);
        if (TextUtils.isEmpty(username)) {
            // Uses the saved username, which is itself empty if none was ever stored.
            username = SharedPreferenceUtil.getUsername(activity);
        }
        RequestRealnameStateData requestData = new RequestRealnameStateData(activity, uid, username);
        new MrGetRealNameAntiStateModel(activity, present, requestData).executeTask();
    }
}
