package com.vivo.httpdns;

import dns.callback.DnsCallbackKt;

/**
 * Answer of an asynchronous resolve that hands back a whole result.
 */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
        // Implementers need only the whole-result form; the IP-array form is delegated.
        DnsCallbackKt.$default$succeed(this, ips);
    }
}
