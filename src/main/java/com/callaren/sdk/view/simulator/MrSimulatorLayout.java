/*
 * Fills a given Dialog with a message and an exit button that ends the game process through
 * MrAppUtil; init must be called once to inflate the layout and wire the button.
 */
package com.callaren.sdk.view.simulator;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 模拟器提示弹窗的内容：提示信息和退出游戏按钮
 */
public class MrSimulatorLayout {
    private Dialog mDialog;
    private Activity mAct;
    private String mMsg;

    /**
     * The same activity is used for resource lookups and as the target of the exit call.
     */
    public MrSimulatorLayout(Dialog dialog, Activity activity, String msg) {
        mDialog = dialog;
        mAct = activity;
        mMsg = msg;
    }

    public void init() {
        mDialog.setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_simulator_dialog"));
        TextView msgTv = mDialog.findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_simulator_msg"));
        msgTv.setText(mMsg);
        Button exitBtn = mDialog.findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_simulator_exit"));
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity captured at construction is passed, not the dialog's own context.
                MrAppUtil.exitGameProcess(mAct);
            }
        });
    }
}
