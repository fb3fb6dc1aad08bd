/*
 * Two-way result callback: onSuccess with a typed value, onFail with an MrError.
 */
package com.callaren.sdk.callback;

import com.callaren.sdk.entity.MrError;

/**
 * SDK统一回调
 */
public interface MrCallback<T> {

    void onSuccess(T t);

    void onFail(MrError error);
}
