/*
 * Sends GET and POST requests over HttpURLConnection with 10-second connect and read timeouts, and
 * returns the status code with the body read as UTF-8. A failure comes back as code -1 with an
 * empty body rather than as an exception, so callers check the code. The async GET runs the same
 * request on the shared task executor.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.core.task.TaskExecutor;
import app.sdk.base.common.http.HttpRequest;

/** The program's plain HTTP client. */
public class HttpFacade {
    private static final int TIMEOUT_MS = 10000;
    private static final HttpFacade INSTANCE = new HttpFacade();

    public static HttpFacade getInstance() {
        return INSTANCE;
    }

    /** GETs in the background with the given headers (may be null), then hands the answer to the callback. */
    public void getAsync(final String url, final Map<String, String> headers,
                         final HttpRequest.ResponseCallback callback, String tag) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The callback runs on the executor's thread, not on the caller's.
                HttpResponse response = request("GET", url, headers, null);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /** GETs on the calling thread. */
    public HttpResponse getUrl(String url) {
        return request("GET", url, null, null);
    }

    /** POSTs the body as UTF-8 text and answers with the status and the body read back. */
    public HttpResponse postString(String url, String body) {
        return request("POST", url, null, body);
    }

    /**
     * All three public methods funnel here. A null body means no request body is written.
     */
    private HttpResponse request(String method, String url, Map<String, String> headers, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // An empty string still switches to output and sends zero bytes.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and above the body is on the error stream, which may be null. For
            // example, a 404 with no body gives (404, "").
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, in == null ? "" : read(in));
        } catch (IOException | RuntimeException e) {
            // This covers timeouts, malformed URLs, unknown hosts and runtime errors alike.
            return new HttpResponse(-1, "");
        } finally {
            if (connection != null) {
                // The connection is disconnected on both the success and the failure path.
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered in memory and decoded as UTF-8, whatever charset the
            // server names.
            return out.toString("UTF-8");
        }
    }
}
