package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostStore;

import java.util.List;
import java.util.Map;

/**
 * The request of the config, sent with the common parameters to each config server in turn.
 */
public class ConfigFetchRequest extends DnsRequest {

    private final HostStore hostStore;

    public ConfigFetchRequest(Config config, HostStore hostStore, List<String> servers) {
        // No host, so getHost gives null. The servers are the config servers, not the HTTP DNS
        // servers.
        super(null, config, servers);
        this.hostStore = hostStore;
    }

    @Override
    protected Map<String, String> getParams() {
        // Without a host store the URL carries no query.
        return hostStore == null ? null : hostStore.getCommonParams();
    }
}
