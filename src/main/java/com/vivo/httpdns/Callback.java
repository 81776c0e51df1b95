package com.vivo.httpdns;

/**
 * Answer of an asynchronous lookup: the host's IPs, or a failure code and message.
 */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String msg);
}
