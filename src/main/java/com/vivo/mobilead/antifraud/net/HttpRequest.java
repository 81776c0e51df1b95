/*
 * send stores the body, takes the address from the client and links the handler back to this
 * request, then execute makes one POST. Every failure goes through fail to the handler's onError:
 * a bad address, a status other than 200, or an exception. The default onError calls execute again
 * on the same thread, so all attempts run one inside another until one succeeds or the retries run
 * out. The body is sent as an octet stream when encrypted is set and as JSON otherwise.
 */
package com.vivo.mobilead.antifraud.net;

import com.vivo.mobilead.antifraud.config.params.ControlParams;
import com.vivo.mobilead.antifraud.log.CryptoUtil;
import com.vivo.mobilead.net.HttpUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One POST to the anti-fraud server. Without an http(s) address (none is set: it is hidden) nothing is sent and the
 * handler gets an error with status 0. Failures are retried as often as the server's control values allow.
 */
public class HttpRequest {
    public byte[] body;
    public String url;
    public int retryCount;
    /**
     * The value is read once, when the request is made, and it equals the total number of
     * attempts, so 1 or less allows just one.
     */
    public int maxRetry = Math.max(1, ControlParams.getInstance().getRetryCount());
    public boolean cancelled;
    private HttpClient client;
    private boolean encrypted;
    private ResponseHandler<?> handler;

    public HttpRequest setClient(HttpClient client) {
        this.client = client;
        return this;
    }

    public void send(byte[] body, boolean encrypted, Object extra, ResponseHandler<?> handler) {
        this.body = body;
        this.encrypted = encrypted;
        this.handler = handler;
        this.url = client == null ? null : client.url;
        if (handler != null) {
            // The handler needs this link to resend the request from onError.
            handler.request = this;
        }
        execute();
    }

    void execute() {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            fail("no server address", 0);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", encrypted ? "application/octet-stream" : "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                CryptoUtil.closeQuietly(out);
            }
            int code = connection.getResponseCode();
            // Only exactly 200 counts as success, so other 2xx codes such as 204 are handled as
            // failures and retried.
            if (code != HttpURLConnection.HTTP_OK) {
                fail("HTTP " + code, code);
                return;
            }
            InputStream in = connection.getInputStream();
            byte[] data;
            try {
                data = HttpUtils.readFully(in);
            } finally {
                CryptoUtil.closeQuietly(in);
            }
            if (handler != null) {
                handler.onResponse(new String(data, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // An exception thrown by the handler's onResponse also lands here and is reported as a
            // failure with status 0.
            fail(String.valueOf(e), 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String message, int code) {
        if (handler != null) {
            handler.onError(message, code);
        }
    }

    /** Receives the server's answer text, or an error; by default retries while retries remain. */
    public abstract static class ResponseHandler<T> {
        public HttpRequest request;

        /**
         * Both arguments are ignored.
         */
        public ResponseHandler(boolean post, int handlerId) {
        }

        public abstract void onResponse(String data);

        /** Returns true when the request gives up, false when it was sent again. */
        public boolean onError(String errorMessage, int statusCode) {
            // Example with maxRetry 3: attempts run with retryCount 0, 1 and 2, and after the
            // third attempt 2 + 1 < 3 is false, so this returns true. Setting cancelled stops any
            // further resend.
            if (request != null && !request.cancelled && request.retryCount + 1 < request.maxRetry) {
                request.retryCount++;
                request.execute();
                return false;
            }
            return true;
        }
    }
}
