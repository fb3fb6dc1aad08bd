/*
 * Handles the confirm button of the dialog shown when the force-update check fails. It dismisses
 * the dialog and then exits the game process, using the activity held by the login callback.
 */
package com.callaren.sdk;

import android.content.DialogInterface;

import com.callaren.sdk.utils.MrAppUtil;

class ErrorDialogExitListener implements DialogInterface.OnClickListener
{
    final ForceUpdateCheckCallback parent;

    ErrorDialogExitListener(ForceUpdateCheckCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        MrAppUtil.exitGameProcess(parent.loginCallback.activity);
    }
}
