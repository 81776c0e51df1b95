package com.vivo.mobilead.net;

/** A failed request or an answer that can't be used: the SDK's error code and message. */
public class DownloadException extends Exception {
    private final int code;
    private final String errorMessage;

    public DownloadException(int code, String errorMessage) {
        // The message also becomes the Throwable message, so getMessage and getErrorMessage agree.
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
