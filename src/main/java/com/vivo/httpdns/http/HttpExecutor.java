/*
 * Runs one blocking GET for a DnsRequest. The URL comes from the request's current server and
 * parameters, the request's headers are copied onto the connection, and the status and body go
 * into an HttpResponse. Failures before a connection exists throw HttpException. Failures while
 * talking to the server come back as a response with code -1 and the error, so callers must handle
 * both.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Sends a request's GET to its current server and reads the answer.
 */
public class HttpExecutor {

    /**
     * Applies to both the connect and the read, so each stage waits up to five seconds.
     */
    private static final int TIMEOUT_MS = 5000;

    private final DnsRequest request;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpExecutor(DnsRequest request, Config config, SSLSocketFactory sslSocketFactory,
                        HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        String url = request.getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            throw new HttpException("no server for " + request.getHost());
        }
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            throw new HttpException(url, e);
        }
        try {
            // The given factory and verifier apply only to HTTPS URLs. A null one leaves the
            // connection's default in place.
            if (connection instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                }
                if (hostnameVerifier != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            // Codes 400 and above are read from the error stream, so a 404 still brings its body.
            // isSuccessful then fails on the code, not on the error.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, read(in), null);
        } catch (IOException e) {
            // Also covers a failure while reading the body. Code -1 marks that no status is
            // usable.
            return new HttpResponse(-1, null, e);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            // getErrorStream can return null when there is no body, and that becomes an empty
            // body.
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
