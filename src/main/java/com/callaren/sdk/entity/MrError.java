/*
 * Error code and message handed to MrCallback.onFail, built from a server response's code and msg
 * or taken from the fixed values in MrConstants.
 */
package com.callaren.sdk.entity;

public class MrError {
    private int code;
    private String msg;

    public MrError() {
    }

    public MrError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
