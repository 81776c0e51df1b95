package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens the connections of the ic helpers, through a proxy when one is given.
 */
public class ConnectionFactory {

    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * With no proxy, the platform chooses one; a given Proxy, including Proxy.NO_PROXY, is used as
     * is.
     */
    public URLConnection openConnection(URL url, Proxy proxy, int method) throws IOException {
        return proxy == null ? url.openConnection() : url.openConnection(proxy);
    }
}
