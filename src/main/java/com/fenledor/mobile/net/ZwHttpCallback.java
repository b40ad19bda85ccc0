/*
 * Receives one request's outcome: either the parsed reply or a failure message. ZwHttpUtils.post
 * posts both on the main thread.
 */
package com.fenledor.mobile.net;

public interface ZwHttpCallback<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
