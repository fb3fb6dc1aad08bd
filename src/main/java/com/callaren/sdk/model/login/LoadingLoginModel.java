/*
 * Runs a login request behind a loading dialog and sends the outcome to an MrCallback; the
 * presenter passed to the base class is null. executeTask shows the dialog and then starts the
 * task. onOpSuccess and onOpFail dismiss the dialog before notifying the callback, and onOpSuccess
 * casts the data to ResponseLoginData.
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

public class LoadingLoginModel extends BaseLoginModel {

    private MrLoadingView loadingView;
    MrCallback<ResponseLoginData> callback;

    public LoadingLoginModel(Activity activity, RequestData requestData, MrCallback<ResponseLoginData> callback) {
        // The dialog needs the Activity, while the base class receives only the application
        // context.
        super(activity.getApplicationContext(), null, requestData);
        this.callback = callback;
        int style = ResourceUtil.getStyleIdentifier(context, "loadingDialogStyle");

        loadingView = new MrLoadingView(activity, style);
        // The back key cannot close the dialog, so the cancel listener runs only when cancel() is
        // called on the dialog directly.
        loadingView.setCancelable(false);

        loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The task is cancelled first, and then the caller is told with CANCEL_ERROR.
                cancelTask();
                if (LoadingLoginModel.this.callback != null) {
                    LoadingLoginModel.this.callback.onFail(MrConstants.CANCEL_ERROR);
                }
            }
        });
    }

    @Override
    public void executeTask() {
        loadingView.show();
        execute(mRequestData);
    }

    @Override
    public void onOpFail(MrError error) {
        loadingView.dismiss();
        if (callback != null) {
            callback.onFail(error);
        }
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        loadingView.dismiss();
        if (callback != null) {
            // The cast assumes the data is a ResponseLoginData; any other type throws
            // ClassCastException.
            callback.onSuccess((ResponseLoginData) data);
        }
    }
}
