/*
 * Parses the reply to a real-name submission into ResponseRealNameSubmitData and reports the
 * outcome to the presenter. A null or empty reply becomes MrConstants.NULL_ERROR. A non-zero code
 * becomes an MrError with the server message, passed to onModelFail, while code 0 passes the
 * parsed data to onModelSuccess.
 */
package com.callaren.sdk.model.realname;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseRealNameSubmitData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RealNameSubmitModel extends MrViewModel {


    public RealNameSubmitModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseRealNameSubmitData submitData = new ResponseRealNameSubmitData(response);
        int code = submitData.getCode();
        // Code 0 is the only success; the presenter gets the parsed submit data typed as
        // ResponseData.
        if (code == 0) {
            onOpSuccess(submitData);
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(submitData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Failures are forwarded unchanged, so the presenter given to the constructor must be
        // non-null.
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }
}
