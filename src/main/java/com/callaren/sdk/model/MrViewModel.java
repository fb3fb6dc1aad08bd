/*
 * Runs one network request as an AsyncTask and hands the raw reply to a subclass. executeTask may
 * first look up a device identifier through MiitHelper and store it in DeviceIdStore, and only
 * then starts the task. doInBackground sends the request through NetworkUtil.doRequest off the
 * main thread, and onPostExecute passes the resulting string to handleResponse on the main thread.
 * The request data and the presenter are kept in protected fields for subclasses to use.
 */
package com.callaren.sdk.model;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.callaren.sdk.entity.DeviceIdStore;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.DeviceIdHelper;
import com.callaren.sdk.utils.MiitHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.NetworkUtil;

import org.json.JSONObject;

/**
 * mvp的model基类
 */
public abstract class MrViewModel extends AsyncTask<RequestData, Void, String> implements MrBaseModel {

    protected RequestData mRequestData;
    protected MrBasePresent mR2Present;

    public MrViewModel(MrBasePresent present, RequestData requestData) {
        mR2Present = present;
        mRequestData = requestData;
    }

    @Override
    public boolean cancelTask() {
        // With true, a running doInBackground thread may be interrupted; the result is false when
        // the task can no longer be cancelled, for example after it has finished.
        return cancel(true);
    }

    @Override
    protected String doInBackground(RequestData... params) {
        // Only the first argument is used; executeTask always passes mRequestData here.
        return NetworkUtil.doRequest(params[0]);
    }

    @Override
    public void executeTask() {
        String oaid = DeviceIdStore.getOaid();
        int oaidStatus = DeviceIdStore.getOaidStatus();
        // The identifier lookup runs only when no OAID is stored and the status is 1; in every
        // other case the request starts at once.
        if(TextUtils.isEmpty(oaid) && oaidStatus == 1){
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(@NonNull JSONObject jsonObject) {
                    // The device id is used when the reply reports no support or an empty OAID.
                    String deviceId = "";
                    if(jsonObject.optBoolean("support")){
                        MrLogger.d("oaid is available");
                        deviceId = jsonObject.optString("OAID");
                    }
                    if(TextUtils.isEmpty(deviceId)){
                        MrLogger.d("oaid is unavailable, use deviceid");
                        deviceId = DeviceIdHelper.getDeviceId(mRequestData.getCtx());
                    }
                    DataCacheHandler.cacheDeviceId(deviceId);
                    DeviceIdStore.setOaid(deviceId);
                    // The request starts from inside the callback, so it is sent only after the
                    // identifier has been cached. An AsyncTask can be executed only once, so each
                    // instance serves a single request.
                    MrViewModel.this.execute(mRequestData);
                }
            });
            // The value returned by getDeviceIds is stored as the OAID as well, separately from
            // the value the callback stores.
            DeviceIdStore.setOaid(miitHelper.getDeviceIds(mRequestData.getCtx()));
        } else {
            MrViewModel.this.execute(mRequestData);
        }
    }

    protected abstract void handleResponse(String response);

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        handleResponse(response);
    }
}
