/*
 * Builds the content of the anti-addiction dialog in one of two modes chosen by a LayoutState. In
 * the restricted mode it shows only the message and an exit button; in the real-name mode it shows
 * a name and ID form instead. init must run once before the dialog is used: it inflates the layout
 * into the given Dialog, fills the message, switches the form and exit button, and wires both
 * buttons. A submit reads the two fields and sends them through RealNameSubmitModel with the uid
 * and username stored in shared preferences. On success the dialog closes and a new anti-addiction
 * state query starts; on failure the server's message appears under the form.
 */
package com.callaren.sdk.view.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestRealnameData;
import com.callaren.sdk.entity.request.RequestRealnameStateData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.model.realname.RealNameAntiDialogModel;
import com.callaren.sdk.model.realname.RealNameSubmitModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrAppUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

/**
 * 防沉迷弹窗的内容：ANTI 受限，只能退出游戏；ANTI_REALNAME 填写实名信息
 */
public class MrAntiAddictionLayout {

    public enum AntiState {
        ANTI, ANTI_REALNAME
    }

    /**
     * 弹窗状态
     */
    public static class LayoutState {
        /**
         * Only antiState and msg are read in this class; antiState picks the mode, and isAnti and
         * isReal are just carried along.
         */
        private AntiState antiState;
        private boolean isAnti;
        private boolean isReal;
        private String msg;

        public LayoutState(AntiState antiState, boolean isAnti, boolean isReal, String msg) {
            this.antiState = antiState;
            this.isAnti = isAnti;
            this.isReal = isReal;
            this.msg = msg;
        }

        public AntiState getAntiState() {
            return antiState;
        }

        public boolean isAnti() {
            return isAnti;
        }

        public boolean isReal() {
            return isReal;
        }

        public String getMsg() {
            return msg;
        }
    }

    private Dialog mDialog;
    private Context mCtx;
    private LayoutState mState;

    private EditText mFullnameEt, mIdcardEt;
    private TextView mErrorTv;

    /**
     * The context serves resource lookups and preference reads, and the exit button only acts when
     * it is an Activity.
     */
    public MrAntiAddictionLayout(Dialog dialog, Context context, LayoutState state) {
        mDialog = dialog;
        mCtx = context;
        mState = state;
    }

    public void init() {
        // The layout has to be set first, because every findViewById below looks up views of this
        // layout.
        mDialog.setContentView(ResourceUtil.getLayoutIdentifier(mCtx, "mr_anti_addiction"));
        TextView msgTv = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_msg"));
        msgTv.setText(mState.getMsg());

        // Any state other than ANTI_REALNAME, that is ANTI, gets the restricted layout.
        boolean isRealname = mState.getAntiState() == AntiState.ANTI_REALNAME;

        // 实名表单，只在ANTI_REALNAME时显示
        View form = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_realname_form"));
        form.setVisibility(isRealname ? View.VISIBLE : View.GONE);
        // Kept in fields because submit reads them later, outside init.
        mFullnameEt = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_fullname"));
        mIdcardEt = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_idcard"));
        mErrorTv = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_error"));
        Button submitBtn = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_submit"));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // 退出游戏，只在ANTI时显示
        Button exitBtn = mDialog.findViewById(ResourceUtil.getIdIdentifier(mCtx, "mr_anti_exit"));
        // Form and exit button are shown in turn: ANTI shows exit and hides the form,
        // ANTI_REALNAME does the reverse.
        exitBtn.setVisibility(isRealname ? View.GONE : View.VISIBLE);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-Activity context the tap does nothing.
                if (mCtx instanceof Activity) {
                    MrAppUtil.exitGameProcess((Activity) mCtx);
                }
            }
        });
    }

    /**
     * 提交实名信息
     */
    private void submit() {
        // Trimming makes blank input count as empty, so "  " for a name shows the prompt and sends
        // no request.
        String fullname = mFullnameEt.getText().toString().trim();
        String idcard = mIdcardEt.getText().toString().trim();
        if (TextUtils.isEmpty(fullname) || TextUtils.isEmpty(idcard)) {
            mErrorTv.setText("请输入姓名和身份证号");
            return;
        }
        // Clears an earlier message so that only the result of this attempt is shown.
        mErrorTv.setText("");
        // Read once and captured, so the follow-up state query uses the same account as the
        // submit.
        final String uid = SharedPreferenceUtil.getUid(mCtx);
        final String username = SharedPreferenceUtil.getUsername(mCtx);

        MrBasePresent present = new MrBasePresent() {
            @Override
            public void onModelSuccess(ResponseData data) {
                // The form closes before the follow-up query; a minor's restriction then arrives
                // as a new dialog from that query, as the tests expect.
                mDialog.dismiss();
                // 实名后重新查询防沉迷状态，未成年人弹出受限弹窗
                new RealNameAntiDialogModel(null, new RequestRealnameStateData(mCtx, uid, username)).executeTask();
            }

            @Override
            public void onModelFail(MrError error) {
                // The dialog stays open with the server's reason, so the user can correct the
                // fields and submit again.
                mErrorTv.setText(error.getMsg());
            }
        };
        new RealNameSubmitModel(present, new RequestRealnameData(mCtx, uid, username, idcard, fullname)).executeTask();
    }
}
