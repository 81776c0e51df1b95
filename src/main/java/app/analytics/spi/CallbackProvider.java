package app.analytics.spi;

import app.listeners.types.Refreshable;

/** Supplies callbacks to the engine. */
public interface CallbackProvider {
    void provideCallback(Refreshable callback);
}
