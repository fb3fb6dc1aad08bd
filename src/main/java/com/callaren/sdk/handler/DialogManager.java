/*
 * Queue that shows dialogs one at a time. addDialog appends a dialog and tries to show it. Each
 * shown dialog gets a dismiss listener that shows the next dialog in the queue. Both methods
 * synchronize on the singleton.
 */
package com.callaren.sdk.handler;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 弹窗队列：加入的弹窗依次显示，前一个关闭后显示下一个
 */
public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    /**
     * FIFO queue: add appends to the end and poll takes from the front.
     */
    private final LinkedList<Dialog> dialogs = new LinkedList<>();
    private Dialog showing;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 没有弹窗在显示时立即显示
     */
    public synchronized void addDialog(Dialog dialog) {
        dialogs.add(dialog);
        showDialogs();
    }

    public synchronized void showDialogs() {
        // A dialog is still on screen, so the new one waits until that dialog is dismissed.
        if (showing != null && showing.isShowing()) {
            return;
        }
        // Takes the oldest queued dialog, or null when the queue is empty.
        showing = dialogs.poll();
        if (showing == null) {
            return;
        }
        // Replaces any dismiss listener the caller had set on this dialog.
        showing.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showDialogs();
            }
        });
        showing.show();
    }
}
