/*
 * Processes the reply to a user-id query and forwards the result to the presenter. An empty reply
 * fails with NULL_ERROR. A nonzero code fails with the server's code and message. A zero code is
 * accepted only if the reply's signature validates against the stored context; otherwise it fails
 * with ILLEGAL_ERROR. On success, the parsed UidQueryResponse itself goes to onModelSuccess.
 */
package com.callaren.sdk.model.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UidQueryResponse;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 用户信息查询model
 */
public class UserInfoModel extends MrViewModel {
    protected Context context;
    public UserInfoModel(Context context, MrBasePresent present, RequestData requestData) {
        super(present, requestData);
        // The context is needed later for signature validation.
        this.context = context;
    }

    @Override
    protected void handleResponse(String rawResponse) {
        if (TextUtils.isEmpty(rawResponse)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        UidQueryResponse response = new UidQueryResponse(rawResponse);

        int errorCode = response.getCode();
        // Any nonzero code, including a negative one, is passed through as it is, before the
        // signature is checked.
        if (errorCode != 0) {
            MrError error = new MrError();
            error.setCode(errorCode);
            error.setMsg(response.getMsg());
            onOpFail(error);
            return;
        }

        //校验签名
        if (response.validateSign(context)) {
            MrLogger.d("query user info successfully");
            String uid = response.getUid();
            String username = response.getUsername();
            String phone = response.getPhone();
            MrLogger.d("uid : " + uid);
            MrLogger.d("username : " + username);
            MrLogger.d("phone : " + phone);

            onOpSuccess(response);
        } else {
            onOpFail(MrConstants.ILLEGAL_ERROR);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        // mR2Present must be non-null, because both result methods call it without a check.
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }
}
