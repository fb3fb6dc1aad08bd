/*
 * Init model. It parses the init reply into ResponseInitData, caches it in DataCacheHandler on
 * success, and forwards the result or error to the presenter.
 */
package com.callaren.sdk.model.init;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseInitData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

/**
 * 初始化model：解析初始化结果并缓存
 */
public class InitModel extends MrViewModel {

    public InitModel(MrBasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    protected void handleResponse(String response) {
        // An empty or null body becomes NULL_ERROR without any parsing.
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
            return;
        }
        ResponseInitData initData = new ResponseInitData(response);
        int code = initData.getCode();
        // Code 0 means success. Any other code is passed on with the server's message.
        if (code == 0) {
            onOpSuccess(initData);
        } else {
            onOpFail(new MrError(code, initData.getMsg()));
        }
    }

    @Override
    public void onOpSuccess(ResponseData data) {
        // The data is cached before the presenter is told, so presenter code can already read the
        // float and upload flags from DataCacheHandler.
        DataCacheHandler.setInitData((ResponseInitData) data);
        mR2Present.onModelSuccess(data);
    }

    @Override
    public void onOpFail(MrError error) {
        mR2Present.onModelFail(error);
    }
}
