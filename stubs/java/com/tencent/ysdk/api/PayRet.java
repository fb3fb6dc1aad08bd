/*
 * Plain stand-in for the Tencent app-store payment SDK (YSDK): a payment result. Not the real
 * SDK.
 */
package com.tencent.ysdk.api;

public class PayRet {

    /**
     * 0 = paid, anything else = not paid
     */
    public int ret;
    public String msg;
    /**
     * Set only when paid
     */
    public String receipt;

    public PayRet(int ret, String msg, String receipt) {
        this.ret = ret;
        this.msg = msg;
        this.receipt = receipt;
    }
}
