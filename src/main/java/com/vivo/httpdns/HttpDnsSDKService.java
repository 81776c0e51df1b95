package com.vivo.httpdns;

import android.content.Context;

/**
 * Entry of the HTTP DNS resolver for the other parts of the program: start it once with
 * {@link #init(Context)}, then ask it for a host's IPs.
 */
public class HttpDnsSDKService {

    public static boolean init(Context context) {
        return false;
    }

    public static String[] getIpsByHostSync(String appId, String host) {
        return new String[0];
    }
}
