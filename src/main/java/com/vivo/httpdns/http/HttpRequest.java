package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostStore;

import java.util.Map;

/**
 * A resolve of one host, sent to the HTTP DNS servers of the config.
 */
public class HttpRequest extends DnsRequest {

    private final HostStore hostStore;

    public HttpRequest(String host, Config config, HostStore hostStore) {
        // The server list is the config's server IPs at the time of construction.
        super(host, config, config.getServerIps());
        this.hostStore = hostStore;
    }

    @Override
    protected Map<String, String> getParams() {
        // Unlike ConfigFetchRequest, a host store is required here.
        return hostStore.getRequestParams(this);
    }

    /** The server asked. */
    public String getIp() {
        return getCurrentServer();
    }

    public String getRegion() {
        return "";
    }

    /** True when an earlier attempt of this request got an answer. */
    public boolean isReused() {
        return isResponseReceived();
    }

    public boolean isPrefetch() {
        return false;
    }
}
