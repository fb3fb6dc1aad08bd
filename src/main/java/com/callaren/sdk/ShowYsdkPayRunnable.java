/*
 * Runs on the UI thread and shows the YSDK pay dialog, built from the activity, pay entity and
 * callback held by its PayDelayTask.
 */
package com.callaren.sdk;

import com.callaren.sdk.dialog.MrYsdkPayDialog;

class ShowYsdkPayRunnable implements Runnable
{
    final PayDelayTask task;

    ShowYsdkPayRunnable(PayDelayTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        MrYsdkPayDialog ysdkPayDialog = new MrYsdkPayDialog(task.activity, task.entity, task.callback);
        ysdkPayDialog.show();
    }
}
