/*
 * Performs token login with a blocking loading dialog, reporting to an MrCallback instead of a
 * presenter, since the base class receives null. The dialog is shown in executeTask before the
 * request starts. It is dismissed in both result methods, and a success hands the data on as
 * ResponseLoginData.
 */
package com.callaren.sdk.model.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.widget.MrLoadingView;

public class MrTokenLoginModel extends BaseLoginModel {

    private MrLoadingView mLoadingView;
    private MrCallback<ResponseLoginData> mCallback;

    public MrTokenLoginModel(Activity activity, RequestData requestData,
                             MrCallback<ResponseLoginData> callback) {
        // Only the application context goes to the base class; the Activity is used just to build
        // the dialog.
        super(activity.getApplicationContext(), null, requestData);
        mCallback = callback;
        int style = ResourceUtil.getStyleIdentifier(context, "loadingDialogStyle");
        mLoadingView = new MrLoadingView(activity, style);
        // With cancelable set to false, the back key does nothing, so only a call to cancel() on
        // the dialog reaches the listener.
        mLoadingView.setCancelable(false);
        mLoadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The request is cancelled before the callback receives CANCEL_ERROR.
                cancelTask();
                if (mCallback != null) {
                    mCallback.onFail(MrConstants.CANCEL_ERROR);
                }
            }
        });
    }

    @Override
    public void executeTask() {
        mLoadingView.show();
        execute(mRequestData);
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        mLoadingView.dismiss();
        if (mCallback != null) {
            // The data is cast to ResponseLoginData, so any other subtype throws
            // ClassCastException.
            mCallback.onSuccess((ResponseLoginData) data);
        }
    }

    @Override
    public void onOpFail(MrError error) {
        mLoadingView.dismiss();
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }
}
