package com.vivo.httpdns.network;

import com.vivo.httpdns.db.HostCache;

/**
 * Told by NetworkWatcher when the default network changes.
 */
public interface NetworkChangeListener {

    HostCache getDnsCache();
}
