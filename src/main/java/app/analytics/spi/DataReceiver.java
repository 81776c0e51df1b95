package app.analytics.spi;

import app.sdk.core.plugin.analytics.listeners.Signer;

/** Receives core data callbacks. */
public interface DataReceiver {
    /**
     * The Signer is the only thing handed over on each call.
     */
    void receive(Signer signer);
}
