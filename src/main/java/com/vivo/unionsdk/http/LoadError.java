/*
 * Holds a load-failure code: HttpLoadTask uses 0 for a request exception, 1 for a parse failure
 * and 2 for an unusable response.
 */
package com.vivo.unionsdk.http;

import app.crypto.strings.StringDecoder2;

public class LoadError {
    private int code;
    private String message;

    public LoadError(int i) {
        this.code = i;
        // Any other code leaves the message null.
        if (i == 0) {
            this.message = StringDecoder2.decode(new byte[]{}, 253);
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
