/*
 * Turns the last control values from ControlParams into a ServerConfig whose validity is judged
 * against the current time on each call.
 */
package com.vivo.mobilead.antifraud.config;

import com.vivo.mobilead.antifraud.config.params.ControlParams;

/** Hands out the server's control values; none before the server has sent any. */
public final class ServerConfigManager {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerConfig getConfig() {
        ControlParams params = ControlParams.getInstance();
        // Both stay -1 until the server's first answer, so null means nothing was received yet.
        if (params.getRetryCount() < 0 || params.getTtlSeconds() < 0) {
            return null;
        }
        // Seconds become milliseconds; a ttl of 3600 keeps the values valid for an hour after the
        // update.
        long expiry = params.getUpdatedAt() + params.getTtlSeconds() * 1000L;
        return new ServerConfig(params.getRetryCount(), System.currentTimeMillis() < expiry);
    }
}
