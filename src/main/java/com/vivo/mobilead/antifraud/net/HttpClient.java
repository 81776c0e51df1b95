package com.vivo.mobilead.antifraud.net;

/** The anti-fraud server's address; the app's credentials given with it are not sent. */
public final class HttpClient {
    /**
     * Read directly by HttpRequest.send; execute checks its scheme before any use.
     */
    final String url;

    private HttpClient(String url) {
        this.url = url;
    }

    public static HttpClient create(String url, String appKey, String appSecret) {
        return new HttpClient(url);
    }
}
