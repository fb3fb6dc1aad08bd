/*
 * Checks a server reply about whether the device passes a simulator check, and reports the result
 * to an MrCallback; no presenter is passed to the base class. handleResponse parses the JSON
 * reply. It counts the check as passed only when state is "1" and code is "0", and maps every
 * other outcome, including an empty or unparseable reply, to onOpFail.
 */
package com.callaren.sdk.model.simulator;

import android.content.Context;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.utils.MrLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatorCheckModel extends MrViewModel {

    protected Context context;
    private MrCallback callback;

    public SimulatorCheckModel(RequestData requestData, MrCallback callback) {
        // With a null presenter, results reach the caller only through the callback.
        super(null, requestData);
        this.callback = callback;
    }

    @Override
    protected void handleResponse(String response) {
        MrLogger.d("MrSDK Check simulator handleResponse" + response);
        // A null or empty reply fails with NULL_ERROR before any parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        try {
            JSONObject dataObj = new JSONObject(response);
            String state = dataObj.optString("state");
            String code = dataObj.optString("code");
            String msg = dataObj.optString("msg");
            MrLogger.d("MrSDK Check simulator->state : " + state);
            MrLogger.d("MrSDK Check simulator->code : " + code);
            MrLogger.d("MrSDK Check simulator->msg : " + msg);
            //只有为0时说明设备正常
            if (state.equals("1") && code.equals("0")) {
                onOpSuccess(null);
            } else {
                // Any failing reply becomes error code 402, carrying the server's msg, which may
                // be empty.
                onOpFail(new MrError(402, msg));
            }
        } catch (JSONException e) {
            MrLogger.d("MrSDK Check simulator->e : " + e);
            e.printStackTrace();
            onOpFail(MrConstants.NULL_ERROR);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        MrLogger.d("MrSDK Check simulator Fail");
        // The callback is not checked for null here.
        callback.onFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        MrLogger.d("MrSDK Check simulator Success" + data);
        // The callback always receives null, whatever data holds.
        callback.onSuccess(null);
    }
}
