/*
 * Holds seven configuration values, each with a getter and a setter: three strings (user token,
 * app key and server url) and four ints (retry count, connect timeout, sample rate and max cache
 * size). Nothing is checked or defaulted, so the strings stay null and the ints stay 0 until they
 * are set.
 */
package app.notice.dialog;

/**
 * One notice of the notice list: its key, text, title, order id, show rule (1001/1002/1003), show limit and
 * button type (1 exit, 2 next).
 */
public class AppConfig {
    /**
     * Fields are mutable and not synchronized, so a shared instance should be filled in before
     * other threads read it.
     */
    private String userToken;
    private String appKey;
    private String serverUrl;
    private int retryCount;
    private int connectTimeout;
    private int sampleRate;
    private int maxCacheSize;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getMaxCacheSize() {
        return maxCacheSize;
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }
}
