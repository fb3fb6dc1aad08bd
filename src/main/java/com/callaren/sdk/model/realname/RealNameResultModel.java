/*
 * Parses the reply to a real-name result query into ResponseRealNameData and hands the outcome to
 * the presenter. Code 0 goes to onModelSuccess. Any other outcome, including an empty reply
 * reported as MrConstants.NULL_ERROR, goes to onModelFail as an MrError carrying the server code
 * and message.
 */
package com.callaren.sdk.model.realname;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseRealNameData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

public class RealNameResultModel extends MrViewModel {

    public RealNameResultModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseRealNameData resultData = new ResponseRealNameData(response);
        int code = resultData.getCode();
        // Only code 0 is success, and the presenter receives the parsed ResponseRealNameData typed
        // as ResponseData.
        if (code == 0) {
            onOpSuccess(resultData);
        } else {
            MrError mrError = new MrError();
            mrError.setCode(code);
            mrError.setMsg(resultData.getMsg());
            onOpFail(mrError);
        }
    }

    @Override
    public void onOpFail(MrError mrError) {
        // Both outcomes are delivered through the presenter given to the constructor, so it must
        // be non-null.
        mR2Present.onModelFail(mrError);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mR2Present.onModelSuccess(responseData);
    }

}
