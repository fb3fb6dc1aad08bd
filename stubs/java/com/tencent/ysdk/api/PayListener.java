/*
 * Plain stand-in for the Tencent app-store payment SDK (YSDK): the payment result listener.
 * Not the real SDK.
 */
package com.tencent.ysdk.api;

public interface PayListener {

    void onPayResult(PayRet ret);
}
