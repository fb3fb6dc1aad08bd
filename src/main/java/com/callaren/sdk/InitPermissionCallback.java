/*
 * Continues SDK init once MrPermissionDialog has handled permissions. It sets up logging, then
 * collects several SimulatorDetector probe results into a JSON object. It wraps that object in a
 * device-check request for SimulatorCheckModel. MrSDK's SimulatorCheckCallback receives the check
 * result and, if it passes, goes on to initMr.
 */
package com.callaren.sdk;

import android.app.Activity;
import android.content.Context;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrInitEntity;
import com.callaren.sdk.entity.request.RequestDeviceCheckData;
import com.callaren.sdk.model.simulator.SimulatorCheckModel;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SimulatorDetector;

import org.json.JSONException;
import org.json.JSONObject;

class InitPermissionCallback implements MrCallback<Void>
{
    final MrSDK sdk;
    final Context context;
    final MrInitEntity entity;
    final MrCallback callback;

    InitPermissionCallback(MrSDK sdk, Context context, MrInitEntity entity, MrCallback callback)
    {
        this.sdk = sdk;
        this.context = context;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void v)
    {
        // The logger is initialised before the first MrLogger call, with its debug flag taken from
        // the init entity.
        MrLogger.init(context);
        MrLogger.setDebug(entity.isDebug());
        MrLogger.d("MrSDK init() is called");
        try
        {
            // Each key holds one SimulatorDetector result. The object is wrapped in
            // RequestDeviceCheckData for SimulatorCheckModel.
            JSONObject mrJsonObject = new JSONObject();

            mrJsonObject.put("noblutooth", SimulatorDetector.noBluetooth());
            mrJsonObject.put("nolightsensor", SimulatorDetector.noLightSensor(context));
            mrJsonObject.put("isfeature", SimulatorDetector.isFeature());
            mrJsonObject.put("cpuinfo", SimulatorDetector.getCpuInfo());
            mrJsonObject.put("checkpipe", SimulatorDetector.checkPipe());
            mrJsonObject.put("isleidian", SimulatorDetector.isLeidian());
            MrLogger.d("MrSDK Check simulator");
            // 请求内容构建
            RequestDeviceCheckData requestDeviceCheckData = new RequestDeviceCheckData(context, mrJsonObject);
            // context must be an Activity, or the cast throws ClassCastException.
            // SimulatorCheckCallback is an inner class of MrSDK, so it is created through sdk.
            new SimulatorCheckModel(requestDeviceCheckData,
                    sdk.new SimulatorCheckCallback((Activity) context, entity, callback))
                    .executeTask();

        }
        catch (JSONException e)
        {
            // A JSONException only prints its trace, so neither the simulator check nor initMr
            // runs.
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(MrError mrError)
    {

    }
}
