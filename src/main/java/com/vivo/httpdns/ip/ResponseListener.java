package com.vivo.httpdns.ip;

/**
 * Hands an asynchronous request's result on to the caller's callback.
 */
public interface ResponseListener<T> {

    void onResult(T result);
}
