package app.sdk.core.plugin.analytics.listeners;

/** Listener type handed to the analytics plug-in contracts (app.analytics.spi); they call none of its members. */
public interface Signer {
}
