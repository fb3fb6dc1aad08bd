package com.callaren.sdk;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrPayEntity;
import com.callaren.sdk.entity.response.ResponseChargeStateData;

/**
 * Bridges the charge check to the pay UI. The caller's callback is passed on unchanged, so it
 * receives both charge-check errors and the final pay result.
 */
class PayCallback implements MrCallback<ResponseChargeStateData>
{
    final MrSDK sdk;
    final Activity activity;
    final MrPayEntity entity;
    final MrCallback callback;

    PayCallback(MrSDK sdk, Activity activity, MrPayEntity entity, MrCallback callback)
    {
        this.sdk = sdk;
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onFail(MrError error)
    {
        callback.onFail(error);
    }

    @Override
    public void onSuccess(ResponseChargeStateData res)
    {
        sdk.gotoPay(activity, entity, callback);
    }
}
