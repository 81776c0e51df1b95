package com.vivo.httpdns.test;

import com.vivo.httpdns.config.Config;

import dns.api.ApiInterfaceKt;

/**
 * Test hook told of every sync and async request with the config in use.
 */
public interface ApiInterface {

    void doRequestIpsByHostSync(Config config);

    void doRequestIpsByHostAsync(Config config);

    @Deprecated
    default void doRequstIpsByHostAsyc(Config config) {
        // The default body delegates to ApiInterfaceKt, so implementers need not override it.
        ApiInterfaceKt.$default$doRequstIpsByHostAsyc(this, config);
    }
}
