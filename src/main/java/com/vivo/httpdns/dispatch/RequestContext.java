/*
 * Read-only view a chain step uses to reach its request, the config, the host cache, the TLS
 * socket factory and hostname verifier, and the callback for results of type T.
 */
package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.http.DnsRequest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * What the steps of a chain read of their request.
 */
public interface RequestContext<T> {

    DnsRequest getRequest();

    Config getConfig();

    HostCache getHostCache();

    SSLSocketFactory getSocketFactory();

    HostnameVerifier getHostnameVerifier();

    Callback2<T> getCallback();
}
