package com.vivo.mobilead.antifraud.net;

/** The anti-fraud server's address and the app's credentials for it. */
public final class HttpClient {
    final String url;
    final String appKey;
    final String appSecret;

    private HttpClient(String url, String appKey, String appSecret) {
        this.url = url;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public static HttpClient create(String url, String appKey, String appSecret) {
        return new HttpClient(url, appKey, appSecret);
    }
}
