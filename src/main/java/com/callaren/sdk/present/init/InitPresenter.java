/*
 * Passes the init result to the game's callback and logs it. Success logs the package name and
 * hands null to onSuccess, because the callback carries no value. Failure logs the error message
 * and hands the same MrError to onFail.
 */
package com.callaren.sdk.present.init;

import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;

/**
 * 初始化结果交给游戏的回调
 */
public class InitPresenter implements MrBasePresent {

    private Context mCtx;
    private MrCallback<Void> mCallback;

    public InitPresenter(Context context, MrCallback<Void> callback) {
        mCtx = context;
        mCallback = callback;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // MrLogger.d prints only when debug is on, so this line is silent by default.
        MrLogger.d("MrSDK init success in " + mCtx.getPackageName());
        mCallback.onSuccess(null);
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.e("MrSDK init fail: " + error.getMsg());
        mCallback.onFail(error);
    }
}
