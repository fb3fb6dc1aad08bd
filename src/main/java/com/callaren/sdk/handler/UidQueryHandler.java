/*
 * Looks up an account by a third-party uid and token. It wraps the caller's callback in an
 * anonymous presenter and runs a UserInfoModel with a user-info request.
 */
package com.callaren.sdk.handler;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestQueryUserInfoData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UidQueryResponse;
import com.callaren.sdk.model.userinfo.UserInfoModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 根据第三方平台的uid和token查询uid
 */
public class UidQueryHandler {

    public static void queryUid(Activity activity, String uid, String tpToken,
                                final MrCallback<UidQueryResponse> callback) {
        // Adapts the model's generic presenter callbacks to the typed MrCallback.
        MrBasePresent present = new MrBasePresent() {
            @Override
            public void onModelSuccess(ResponseData data) {
                // The cast assumes that UserInfoModel passes a UidQueryResponse on success.
                callback.onSuccess((UidQueryResponse) data);
            }

            @Override
            public void onModelFail(MrError error) {
                callback.onFail(error);
            }
        };
        // The constructor takes the token before the uid, which is the reverse of this method's
        // parameters.
        RequestQueryUserInfoData requestData = new RequestQueryUserInfoData(activity, tpToken, uid);
        new UserInfoModel(activity, present, requestData).executeTask();
    }
}
