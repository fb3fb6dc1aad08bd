/*
 * Full-screen login and registration form. Both buttons run submit, which checks the two fields
 * and sends either a RequestRegisterData or an account-type RequestLoginData through
 * LoadingLoginModel. There is no close control, so a successful login or registration is the only
 * path in this class that dismisses it. After that success it passes the ResponseLoginData to the
 * caller.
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
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.request.RequestLoginData;
import com.callaren.sdk.entity.request.RequestRegisterData;
import com.callaren.sdk.entity.response.ResponseLoginData;
import com.callaren.sdk.model.login.LoadingLoginModel;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * 账号密码登录、注册
 */
public class MrLoginDialog extends MrBaseDialog {
    private Activity mAct;
    /**
     * Must not be null: onSuccess is called on it without a check.
     */
    private MrCallback<ResponseLoginData> mCallback;
    private EditText mUsernameEt, mPasswordEt;
    private TextView mErrorTv;

    public MrLoginDialog(@NonNull Activity context, MrCallback<ResponseLoginData> callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = context;
        mCallback = callback;
        // 调用方只接收成功，不可取消
        setCancelable(false);

        setContentView(ResourceUtil.getLayoutIdentifier(mAct, "mr_login_dialog"));
        mUsernameEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_login_username"));
        mPasswordEt = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_login_password"));
        mErrorTv = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_login_error"));

        // Login and register read the same two fields; only the request built in submit differs.
        Button loginBtn = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_login_btn"));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
            }
        });
        Button registerBtn = findViewById(ResourceUtil.getIdIdentifier(mAct, "mr_register_btn"));
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(true);
            }
        });
    }

    /**
     * 登录或注册
     */
    private void submit(boolean isRegister) {
        // The username is trimmed but the password is taken as typed, so a password of only spaces
        // passes the empty check and is sent.
        String name = mUsernameEt.getText().toString().trim();
        String pwd = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            mErrorTv.setText("请输入用户名和密码");
            return;
        }
        mErrorTv.setText("");

        RequestData request;
        if (isRegister) {
            // Registration always sends "account" and "" as its last two arguments, whatever the
            // user typed.
            request = new RequestRegisterData(mAct, name, pwd, "account", "");
        } else {
            request = new RequestLoginData(mAct, RequestLoginData.TYPE.ACCOUNT, name, pwd);
        }
        // LoadingLoginModel reports through its own MrCallback, which this dialog turns into a
        // dismissal on success and an on-form message on failure.
        new LoadingLoginModel(mAct, request, new MrCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                // Dismisses before notifying, so the form is already gone when the caller's
                // onSuccess runs.
                MrLoginDialog.this.dismiss();
                mCallback.onSuccess(data);
            }

            @Override
            public void onFail(MrError error) {
                // 失败时弹窗不关闭，显示错误信息
                mErrorTv.setText(error.getMsg());
            }
        }).executeTask();
    }
}
