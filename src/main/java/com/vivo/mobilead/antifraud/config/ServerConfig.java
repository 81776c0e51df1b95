package com.vivo.mobilead.antifraud.config;

/** The server's control values as the id requests use them. */
public final class ServerConfig {
    private final int maxRetry;
    private final boolean valid;

    /**
     * Both values come from ServerConfigManager.getConfig.
     */
    public ServerConfig(int maxRetry, boolean valid) {
        this.maxRetry = maxRetry;
        this.valid = valid;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    /** Whether the values are still within the lifetime the server gave them. */
    public boolean isValid() {
        return valid;
    }
}
