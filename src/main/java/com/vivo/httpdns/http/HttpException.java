package com.vivo.httpdns.http;

import java.io.IOException;

/**
 * A request that could not be sent at all (no server, bad address).
 */
public class HttpException extends IOException {

    /**
     * Thrown only before a connection exists. Failures of the exchange come back in
     * HttpResponse.error instead.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
