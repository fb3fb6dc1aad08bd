/*
 * Lets the user log in with a phone number and password as an account switch. Confirm runs login,
 * which validates both fields and sends a PHONE-type RequestLoginData through LoadingLoginModel.
 * Success dismisses the dialog and hands the ResponseLoginData to the caller. The close button
 * dismisses and reports CANCEL_ERROR, and a failed login keeps the form open with the server
 * message.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestLoginData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.LoadingLoginModel;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 用手机号和密码登录（切换账号）
 */
public class MrSwitchByPhoneDialog extends MrBaseDialog {
    private Activity mAct;
    /**
     * Must not be null: both the close button and a successful login call it directly.
     */
    private MrCallback<ResponseLoginData> mCallback;
    private EditText mPhoneEt, mPasswordEt;
    private TextView mErrorTv;

    public MrSwitchByPhoneDialog(@NonNull Activity context, MrCallback<ResponseLoginData> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mCallback = callback;
        // 只能通过关闭按钮取消，保证回调收到结果
        setCancelable(false);

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_switch_phone_dialog"));
        mPhoneEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_switch_phone"));
        mPasswordEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_switch_password"));
        mErrorTv = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_switch_error"));

        View closeView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_switch_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has no dismiss or cancel listener, so this explicit onFail is the
                // caller's only sign that the user closed it.
                MrSwitchByPhoneDialog.this.dismiss();
                mCallback.onFail(MrConstants.CANCEL_ERROR);
            }
        });
        Button confirmBtn = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_switch_confirm"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed and the password is not; a password of only spaces passes the empty
        // check.
        String phone = mPhoneEt.getText().toString().trim();
        String pwd = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            mErrorTv.setText("请输入手机号和密码");
            return;
        }
        mErrorTv.setText("");

        RequestLoginData request = new RequestLoginData(mAct, RequestLoginData.TYPE.PHONE, phone, pwd);
        new LoadingLoginModel(mAct, request, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                MrSwitchByPhoneDialog.this.dismiss();
                // Dismiss comes first, so the dialog is already closed when the caller gets the
                // new login.
                mCallback.onSuccess(data);
            }

            @Override
            public void onFail(MrError error) {
                // The caller gets no failure here; the user may retry or press close, which then
                // reports CANCEL_ERROR.
                mErrorTv.setText(error.getMsg());
            }
        }).executeTask();
    }
}
