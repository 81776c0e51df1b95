package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.ip.DnsManager;

/**
 * Entry of the HTTP DNS resolver for the other parts of the program: start it once with
 * {@link #init(Context)}, then ask it for a host's IPs.
 */
public class HttpDnsSDKService {

    /**
     * One manager shared by the whole process; every static call goes through it.
     */
    private static final DnsManager dnsManager = new DnsManager();

    /** Starts the resolver of the app's package (its config, host cache and network watcher). */
    public static boolean init(Context context) {
        return dnsManager.init(context, null);
    }

    /** The host's IPs from the resolver of {@code appId} (the app's package when empty), or an empty array. */
    public static String[] getIpsByHostSync(String appId, String host) {
        return dnsManager.lookup(appId, host);
    }
}
