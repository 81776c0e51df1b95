/*
 * Keeps the server's latest retry count and lifetime for ServerConfigManager to read.
 */
package com.vivo.mobilead.antifraud.config.params;

/** The retry count and lifetime (seconds) the anti-fraud server last sent with an answer. */
public final class ControlParams {
    private static final ControlParams INSTANCE = new ControlParams();
    /**
     * -1 marks that no answer has arrived yet.
     */
    private volatile int retryCount = -1;
    private volatile int ttlSeconds = -1;
    private volatile long updatedAt;

    public static ControlParams getInstance() {
        return INSTANCE;
    }

    /**
     * Stamps the time with the values; getters read fields one by one, so a reader may see old and
     * new values mixed.
     */
    public synchronized void update(int retryCount, int ttlSeconds) {
        this.retryCount = retryCount;
        this.ttlSeconds = ttlSeconds;
        this.updatedAt = System.currentTimeMillis();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTtlSeconds() {
        return ttlSeconds;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
