/*
 * Runs on payTimer's thread when gotoPay's delay has passed. It moves the pay dialog onto the
 * activity's UI thread through ShowYsdkPayRunnable, which reads this task's fields.
 */
package com.callaren.sdk;

import android.app.Activity;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.entity.MrPayEntity;

import java.util.TimerTask;

class PayDelayTask extends TimerTask
{
    final MrSDK sdk;
    final Activity activity;
    final MrPayEntity entity;
    final MrCallback callback;

    PayDelayTask(MrSDK sdk, Activity activity, MrPayEntity entity, MrCallback callback)
    {
        this.sdk = sdk;
        this.activity = activity;
        this.entity = entity;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        activity.runOnUiThread(new ShowYsdkPayRunnable(this));
    }
}
