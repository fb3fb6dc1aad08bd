/*
 * Asks the server whether the running version must be updated and reports the answer to the
 * caller. doIsneedUpdate builds a request from the activity and runs the nested UpdateCheckModel.
 * Its handleResponse parses the reply and routes it through onOpSuccess or onOpFail back to this
 * presenter's onModelSuccess or onModelFail. On a forced update the update dialog is queued with
 * DialogManager before the callback fires. On success the callback receives the force flag, so
 * false means no dialog was queued.
 */
package com.callaren.sdk.present.forceupdate;

import android.app.Activity;
import android.text.TextUtils;

import com.callaren.sdk.callback.MrCallback;
import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.dialog.MrUpdateAPKDialog;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.request.RequestUpdateCheckData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UpdateInfo;
import com.callaren.sdk.handler.DialogManager;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 询问服务器当前版本是否必须更新；强制更新时把更新弹窗加入队列
 */
public class MrIsForceUpdatePresenter implements MrBasePresent {

    private Activity mAct;
    private MrCallback<Boolean> mCallback;

    public MrIsForceUpdatePresenter(Activity activity, MrCallback<Boolean> callback) {
        mAct = activity;
        mCallback = callback;
    }

    public void doIsneedUpdate() {
        new UpdateCheckModel(this, new RequestUpdateCheckData(mAct)).executeTask();
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        UpdateInfo updateInfo = (UpdateInfo) data;
        if (updateInfo.isForce()) {
            DialogManager.getInstance().addDialog(new MrUpdateAPKDialog(mAct, updateInfo));
        }
        mCallback.onSuccess(updateInfo.isForce());
    }

    @Override
    public void onModelFail(MrError error) {
        mCallback.onFail(error);
    }

    static class UpdateCheckModel extends MrViewModel {

        UpdateCheckModel(MrBasePresent present, RequestData requestData) {
            super(present, requestData);
        }

        @Override
        protected void handleResponse(String response) {
            // A null or empty body is reported as MrConstants.NULL_ERROR without any parsing.
            if (TextUtils.isEmpty(response)) {
                onOpFail(MrConstants.NULL_ERROR);
                return;
            }
            UpdateInfo updateInfo = new UpdateInfo(response);
            // Code 0 is success; any other code becomes an MrError carrying the server's own code
            // and message.
            if (updateInfo.getCode() == 0) {
                onOpSuccess(updateInfo);
            } else {
                onOpFail(new MrError(updateInfo.getCode(), updateInfo.getMsg()));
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
