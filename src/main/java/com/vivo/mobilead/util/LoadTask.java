/*
 * Downloads a URL through HttpRequestTask, whose parse step streams the body into the disk cache
 * chosen by index, then turns the stored flag or a DownloadException into one onLoaded or onFailed
 * call.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.HttpResponse;
import com.vivo.mobilead.net.RequestTask;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.IOException;
import java.util.Map;

/**
 * Loads a URL into one of the disk caches: 1 the main cache, 2 the sub cache, 3 the temporary cache, any other
 * index the path index. Tells the callback how it went.
 */
public class LoadTask extends SafeRunnable {
    private final String url;
    private final int index;
    private final LoadCallback callback;

    public LoadTask(String url, int index, LoadCallback callback) {
        this.url = url;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        RequestTask<Boolean> request = new RequestTask<Boolean>(1, url, null) {
            @Override
            public Boolean parse(HttpResponse response) {
                DiskCache cache = DiskCache.getInstance();
                // Indices 1 to 3 pick fixed caches; 0, negative or other indices all fall to
                // putPath.
                switch (index) {
                    case 1:
                        return cache.putMain(url, response.inputStream);
                    case 2:
                        return cache.putSub(url, response.inputStream);
                    case 3:
                        return cache.putTemp(url, response.inputStream);
                    default:
                        return cache.putPath(url, response.inputStream);
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return null;
            }
        };
        try {
            Object stored = new HttpRequestTask(request).execute();
            // A null callback still downloads and stores; it only skips reporting.
            if (callback == null) {
                return;
            }
            // Only a result of exactly TRUE counts as loaded; FALSE or null both report an
            // IOException.
            if (Boolean.TRUE.equals(stored)) {
                callback.onLoaded(url);
            } else {
                callback.onFailed(url, new IOException("not stored"));
            }
        } catch (DownloadException e) {
            // A network failure reaches the callback as the DownloadException itself, not the
            // not-stored error.
            if (callback != null) {
                callback.onFailed(url, e);
            }
        }
    }
}
