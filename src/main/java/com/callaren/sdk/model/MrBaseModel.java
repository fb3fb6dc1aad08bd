/*
 * Model side of the presenter pattern. A model is started with executeTask and may be cancelled
 * with cancelTask. It reports a parsed response or an error through onOpSuccess or onOpFail.
 */
package com.callaren.sdk.model;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * mvp的model接口
 */
public interface MrBaseModel {

    boolean cancelTask();

    void executeTask();

    void onOpSuccess(ResponseData data);

    void onOpFail(MrError error);
}
