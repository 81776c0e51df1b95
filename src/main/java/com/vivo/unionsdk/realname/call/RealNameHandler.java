package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Runs one named {@link SdkCall} on the client. */
public interface RealNameHandler {
    /**
     * Handles one call on the given client.
     */
    void handle(ISdkClient client, SdkCall call);
}
