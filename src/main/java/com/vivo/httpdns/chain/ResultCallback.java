package com.vivo.httpdns.chain;

/**
 * Result of a task run on the resolver's pool.
 */
public interface ResultCallback<T> {

    void succeed(T result);

    void failed(int code, String msg);
}
