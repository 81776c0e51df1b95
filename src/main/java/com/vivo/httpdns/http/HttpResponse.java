package com.vivo.httpdns.http;

/**
 * A server's answer: status code and body, or the error that broke the exchange.
 */
public class HttpResponse {

    public final int code;
    public final String body;
    public final Exception error;

    public HttpResponse(int code, String body, Exception error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    /**
     * Only an exchange error counts; a 4xx/5xx answer is not failed.
     */
    public boolean isFailed() {
        return error != null;
    }

    public boolean isSuccessful() {
        // 1xx and 3xx codes are neither failed nor successful.
        return error == null && code >= 200 && code < 300;
    }
}
