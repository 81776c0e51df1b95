package app.sdk.base.common.http;

import app.http.HttpResponse;

/** A request's callback: it gets the server's response once the request is done. */
public final class HttpRequest {
    /**
     * No instances: the class only holds the callback type.
     */
    private HttpRequest() {
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }
}
