/*
 * Base for the resolver's event sinks: each DnsResult2 event reaches the subclass's onEvent as its
 * JSON text.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsResult2;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostStore;

/**
 * Receives the timing events of the resolver's requests, as JSON text.
 */
public abstract class BaseCollector {

    protected Config config;
    protected HostStore hostStore;

    public void init(Context context, Config config, HostStore hostStore) {
        this.config = config;
        this.hostStore = hostStore;
        // Runs after both fields are set, so a subclass overriding init(Context) can use them.
        init(context);
    }

    public void init(Context context) {
    }

    public void dealEvent(DnsResult2 event) {
        // Null events are dropped.
        if (event != null) {
            onEvent(event.toJson());
        }
    }

    public abstract void onEvent(String event);
}
