/*
 * Binds one Config and HostStore to every request and task it makes. createRequest gives an
 * HttpRequest over the config's server IPs. createTask wraps a request in a StrategyFetchTask with
 * the caller's listener and null for three constructor arguments.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.collector.listener.CollectListener;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.dispatch.BaseFetchTask;
import com.vivo.httpdns.dispatch.StrategyFetchTask;
import com.vivo.httpdns.ip.DnsManager2;
import com.vivo.httpdns.params.HostStore;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Makes the resolver's requests and the tasks that run them through the strategy chain.
 */
public class RequestFactory {

    private final Config config;
    private final HostStore hostStore;

    public RequestFactory(Config config, HostStore hostStore) {
        this.config = config;
        this.hostStore = hostStore;
    }

    public DnsRequest createRequest(String host) {
        return new HttpRequest(host, config, hostStore);
    }

    public BaseFetchTask<DnsResult2> createTask(DnsManager2 manager, DnsRequest request, CollectListener listener) {
        return new StrategyFetchTask(manager, request, config, null, null, listener);
    }
}
