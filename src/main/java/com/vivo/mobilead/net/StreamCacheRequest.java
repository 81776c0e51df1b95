/*
 * Sends a request for a URL and caches the response body on disk under that URL. parse estimates
 * the content length from the stream, may replace it with a header value, and then hands the
 * stream to DiskCache.putPath. All of this runs under one lock shared by every instance.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.DiskCache;

import java.io.IOException;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class StreamCacheRequest extends RequestTask<StreamCacheRequest.ResponseData> {

    public static class ResponseData {
        public long contentLength;
    }

    /**
     * Static, so parse calls on all instances run one at a time.
     */
    private static byte[] LOCK = new byte[0];

    private String url2;

    public StreamCacheRequest(String url, DownloadCallback downloadCallback) {
        super(1, url, downloadCallback);
        url2 = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public ResponseData parse(HttpResponse response) {
        synchronized (LOCK) {
            ResponseData responseData = new ResponseData();
            try {
                if (response != null &&
                        response.inputStream != null) {
                    // available() counts only bytes readable without blocking, so this is an
                    // estimate; an IOException leaves the length at 0.
                    responseData.contentLength = response.inputStream.available();
                }
            } catch (IOException e) {
            }
            try {
                if (response != null) {
                    // When the headers hold the first decoded key, a non-empty value under the
                    // second decoded key replaces the estimate; a non-numeric value throws and is
                    // swallowed, so the estimate is kept.
                    if (response.headers != null && response.headers.containsKey(StringDecoder2.decode(new byte[] {  }, 222))) {
                        String length = response.headers.get(StringDecoder.decryptString(new byte[] {  }, 116));
                        if (!TextUtils.isEmpty(length)) {
                            responseData.contentLength = Long.parseLong(length);
                        }
                    }
                }
            } catch (Exception e) {
            }
            if(response != null && response.inputStream != null){
                // The stream is handed over only after both length steps, so nothing in parse has
                // read from it yet.
                DiskCache.getInstance().putPath(url2, response.inputStream);
            }
            return responseData;
        }
    }
}
