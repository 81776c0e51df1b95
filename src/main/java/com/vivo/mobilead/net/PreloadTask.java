/*
 * Makes a URL's content available before it is needed. A URL whose main entry is already in the
 * disk cache counts as done at once; otherwise it is fetched through HttpRequestTask with
 * requestWithRetry(3). The result is 0 for success and 1 for failure, and the optional listener
 * hears of each outcome.
 */
package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PreloadTask implements Callable<Integer> {
    private PreloadListener listener;
    private String url;

    public PreloadTask(String cacheName, String url, PreloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {

        // A null URL fails with error code 402122 and result 1 before any cache lookup or network
        // call.
        if (url == null) {

            if (listener != null) {
                listener.onFailed(new AdError(402122, StringDecoder2.decode(new byte[]{}, 7), null, null, null));
            }
            return 1;
        }

        boolean hasMain = DiskCache.getInstance().hasMain(url);

        LogUtil.logDebug(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decryptString(new byte[]{}, 36) + hasMain);

        // A cached main entry counts as success with no download at all.
        if (hasMain) {

            if (listener != null) {
                listener.onSuccess();
            }

            return 0;
        }

        UrlRequest urlRequest = new UrlRequest(url, null);

        HttpRequestTask httpRequestTask = new HttpRequestTask(urlRequest);

        try {
            // The returned value is discarded; success here means only that no DownloadException
            // was thrown.
            httpRequestTask.requestWithRetry(3);
        } catch (DownloadException e) {

            if (listener != null) {
                listener.onFailed(new AdError(e.getCode(), e.getErrorMessage(), null, null, null));
            }

            return 1;
        }

        if (listener != null) {
            listener.onSuccess();
        }

        return 0;

    }
}
