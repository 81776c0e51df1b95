package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/** A GET of a template resource (an animation file) whose body goes into the secondary disk cache under its URL. */
public class DownloadRequest extends RequestTask<Boolean> {

    public DownloadRequest(String url, DownloadCallback callback) {
        super(1, url, callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers for this GET.
        return null;
    }

    @Override
    public Boolean parse(HttpResponse response) {
        // False when there is no body or the secondary cache rejects it; a missing body never
        // reaches the cache.
        return response != null && response.inputStream != null
                && DiskCache.getInstance().putSub(getUrl(), response.inputStream);
    }
}
