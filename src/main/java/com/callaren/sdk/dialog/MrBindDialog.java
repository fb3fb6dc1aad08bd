/*
 * Shows a phone-binding form for the account whose uid SharedPreferenceUtil holds. Confirm runs
 * bind(), which checks the phone field and sends a RequestBindPhoneData through BindPhoneModel.
 * The model turns a response with code 0 into success and any other response into an MrError.
 * Success dismisses the dialog and calls onSuccess, while failure leaves the form open with the
 * server message. Closing calls cancel, which reports CANCEL_ERROR.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestBindPhoneData;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 给当前账号绑定手机号
 */
public class MrBindDialog extends MrBaseDialog {
    private Activity mAct;
    private MrCallback<ResponseBindData> mCallback;// 可为空
    private EditText mPhoneEt, mPasswordEt;
    private TextView mErrorTv;

    public MrBindDialog(@NonNull Activity context, MrCallback<ResponseBindData> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mCallback = callback;
        // 关闭按钮和返回键都走取消，通知回调
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onFail(MrConstants.CANCEL_ERROR);
                }
            }
        });

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_bind_dialog"));
        mPhoneEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_bind_phone"));
        mPasswordEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_bind_password"));
        mErrorTv = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_bind_error"));

        View closeView = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_bind_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so the cancel listener above sends CANCEL_ERROR.
                MrBindDialog.this.cancel();
            }
        });
        Button confirmBtn = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_bind_confirm"));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    /**
     * 不需要填写密码
     */
    public void setEditPasswordGone() {
        // With the field hidden, bind() sends an empty password instead of whatever the field
        // holds.
        mPasswordEt.setVisibility(View.GONE);
    }

    private void bind() {
        // The phone is trimmed, so input of only spaces counts as empty and is refused before any
        // request; the password is sent exactly as typed.
        String phone = mPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mErrorTv.setText("请输入手机号");
            return;
        }
        // Clears an earlier error before the new request.
        mErrorTv.setText("");
        String password = mPasswordEt.getVisibility() == View.GONE ? "" : mPasswordEt.getText().toString();

        MrBasePresent present = new MrBasePresent() {
            @Override
            public void onModelSuccess(ResponseData data) {
                // Uses dismiss, not cancel, so the cancel listener does not also send CANCEL_ERROR
                // after a successful bind.
                MrBindDialog.this.dismiss();
                if (mCallback != null) {
                    mCallback.onSuccess((ResponseBindData) data);
                }
            }

            @Override
            public void onModelFail(MrError error) {
                // A failure leaves the dialog open with the message shown and the callback is not
                // told, so the user can retry or close.
                mErrorTv.setText(error.getMsg());
            }
        };
        // The account bound is whichever uid SharedPreferenceUtil holds for this activity at the
        // moment of the click.
        new BindPhoneModel(present, new RequestBindPhoneData(mAct, SharedPreferenceUtil.getUid(mAct), phone, password)).executeTask();
    }

    /**
     * 绑定手机号请求：code为0成功，其他带服务器信息失败
     */
    private static class BindPhoneModel extends MrViewModel {

        BindPhoneModel(MrBasePresent present, RequestData requestData) {
            super(present, requestData);
        }

        /**
         * An empty or null response gives NULL_ERROR. Otherwise ResponseBindData is read and its
         * code decides the outcome: code 0 calls onOpSuccess, and any other code, such as 5 with
         * message m, passes MrError(5, m) to onOpFail.
         */
        @Override
        protected void handleResponse(String response) {
            if (TextUtils.isEmpty(response)) {
                onOpFail(MrConstants.NULL_ERROR);
                return;
            }
            ResponseBindData bindData = new ResponseBindData(response);
            int code = bindData.getCode();
            if (code == 0) {
                onOpSuccess(bindData);
            } else {
                onOpFail(new MrError(code, bindData.getMsg()));
            }
        }

        @Override
        public void onOpSuccess(ResponseData data) {
            mR2Present.onModelSuccess(data);
        }

        @Override
        public void onOpFail(MrError error) {
            mR2Present.onModelFail(error);
        }
    }
}
