package com.vivo.mobilead.net;

import com.vivo.mobilead.cache2.DiskCache;

import java.util.Map;

/** A GET of a material URL whose body goes into the main disk cache under that URL. */
public class UrlRequest extends RequestTask<UrlRequest.ResponseResult> {

    public static class ResponseResult {
        /**
         * False by default, so a missing body reports failure without an exception.
         */
        public boolean success;
    }

    public UrlRequest(String url, DownloadCallback callback) {
        super(1, url, callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public ResponseResult parse(HttpResponse response) {
        ResponseResult result = new ResponseResult();
        if (response != null && response.inputStream != null) {
            // Only a present body is cached; success is the cache's own answer.
            result.success = DiskCache.getInstance().putMain(getUrl(), response.inputStream);
        }
        return result;
    }
}
