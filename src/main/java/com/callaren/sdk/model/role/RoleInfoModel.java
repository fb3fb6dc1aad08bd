/*
 * Role-report model. It only checks the reply's code and message and forwards success or error to
 * the presenter.
 */
package com.callaren.sdk.model.role;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

import org.json.JSONObject;

/**
 * 角色上报model
 */
public class RoleInfoModel extends MrViewModel {

    public RoleInfoModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        // An empty or null body fails with NULL_ERROR.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        // Anonymous subclass with an empty parseData, because only the common code and message are
        // needed.
        ResponseData roleData = new ResponseData(response) {
            @Override
            protected void parseData(JSONObject dataJSON) {
            }
        };
        // Code 0 is success. Any other code goes to the presenter with the server's message.
        if (roleData.getCode() == 0) {
            onOpSuccess(roleData);
        } else {
            onOpFail(new MrError(roleData.getCode(), roleData.getMsg()));
        }
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }
}
