package app.analytics.spi;

import sdk.callback.ResultCallback;

/** Registers a result callback. */
public interface CallbackRegistrar {
    /**
     * Registration takes a ResultCallback, so results arrive as a single string.
     */
    void register(ResultCallback callback);
}
