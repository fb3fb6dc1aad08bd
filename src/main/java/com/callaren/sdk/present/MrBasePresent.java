/*
 * Contract by which a model returns a parsed response or an error.
 */
package com.callaren.sdk.present;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * mvp的presenter接口
 */
public interface MrBasePresent {

    void onModelSuccess(ResponseData data);

    void onModelFail(MrError error);
}
