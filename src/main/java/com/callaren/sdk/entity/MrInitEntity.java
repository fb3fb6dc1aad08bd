/*
 * Options passed to MrGameSdk.init: a debug flag for log output and a gift notify URL, unset by
 * default as false and null.
 */
package com.callaren.sdk.entity;

/**
 * 初始化参数
 */
public class MrInitEntity {

    private boolean debug;// 是否打印调试日志
    private String giftNotifyUrl;// 礼包回调地址

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getGiftNotifyUrl() {
        return giftNotifyUrl;
    }

    public void setGiftNotifyUrl(String giftNotifyUrl) {
        this.giftNotifyUrl = giftNotifyUrl;
    }

}
