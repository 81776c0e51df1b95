package com.vivo.mobilead.unified.base.callback;

/** The outcome of loading a URL into the disk cache. */
public interface LoadCallback {
    void onLoaded(String url);

    /**
     * url names the load that failed, and error gives its cause.
     */
    void onFailed(String url, Exception error);
}
