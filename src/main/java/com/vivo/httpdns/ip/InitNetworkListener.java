package com.vivo.httpdns.ip;

import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.network.NetworkChangeListener;

/**
 * The resolver's listener of network changes, registered by its InitTask.
 */
public class InitNetworkListener implements NetworkChangeListener {

    private final InitTask initTask;

    public InitNetworkListener(InitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public HostCache getDnsCache() {
        // Read through the manager on every call, so it follows the cache the manager holds at
        // that moment.
        return initTask.manager.getDnsCache();
    }
}
