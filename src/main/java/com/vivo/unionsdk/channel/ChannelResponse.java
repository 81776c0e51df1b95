/*
 * Adds a message and a verified flag to a data response; success depends only on the inherited
 * code being 200, whatever verified says.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.http.DataResponse;

/** The channel server's verdict on the channel read from the APK. */
public class ChannelResponse extends DataResponse {
    private String message;
    private boolean verified;

    public boolean isSuccess() {
        return getCode() == 200;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
