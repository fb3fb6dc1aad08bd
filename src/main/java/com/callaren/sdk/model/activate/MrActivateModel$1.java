package com.callaren.sdk.model.activate;

import com.callaren.sdk.utils.NetworkUtil;

class MrActivateModel$1 implements Runnable {
    final MrActivateModel model;

    MrActivateModel$1(MrActivateModel activateModel) {
        model = activateModel;
    }

    @Override
    public void run() {
        String responseBody = NetworkUtil.doRequest(model.requestData);
        model.onResponse(responseBody);
    }
}
