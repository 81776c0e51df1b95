/*
 * Abstract base for a network request that carries a request type, a URL and an optional
 * DownloadCallback. Subclasses supply response parsing and headers. The finished and cancelled
 * flags are volatile so one thread can set them while the worker thread polls them without
 * locking.
 */
package com.vivo.mobilead.net;

import java.util.Map;

import app.crypto.strings.StringDecoder;

public abstract class RequestTask<T> extends BaseRequest {

    public DownloadCallback listener;
    private volatile boolean finished = false;
    private final String url;
    private volatile boolean cancelled = false;
    //请求类型
    private final int requestType;


    public RequestTask(int requestType, String url, DownloadCallback listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
    }

    public abstract T parse(HttpResponse response) throws DownloadException;


    public abstract Map<String, String> getHeaders();

    public String getContentType() {
        return StringDecoder.decryptString(new byte[]{}, 154)

                ;
    }

    /**
     * Does nothing when no listener was supplied. The listener is public and can be replaced after
     * construction.
     */
    public void notifyResult(T result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void setCancelled(boolean flag) {
        this.cancelled = flag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
