package com.vivo.mobilead.net;

/** Receives what a request task parsed from its answer. */
public interface DownloadCallback {
    /**
     * Takes an Object, so the receiver must cast it to the task's result type.
     */
    void onResult(Object result);
}
