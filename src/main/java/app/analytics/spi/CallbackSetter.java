package app.analytics.spi;

import app.listeners.types.Lifecycle2;

/** Allows updating the view callback. */
public interface CallbackSetter {
    /**
     * Replaces the view callback through a Lifecycle2 argument.
     */
    void setViewCallback(Lifecycle2 callback);
}
