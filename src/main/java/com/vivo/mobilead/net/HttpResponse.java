package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** An HTTP answer as the request tasks read it: its body stream and its headers. */
public class HttpResponse {
    /**
     * Either field may be null; the request tasks check inputStream before reading it.
     */
    public final InputStream inputStream;
    public final Map<String, String> headers;

    public HttpResponse(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
