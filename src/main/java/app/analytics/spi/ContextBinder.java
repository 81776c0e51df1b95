package app.analytics.spi;

import android.content.Context;

/** Binds a context for core services. */
public interface ContextBinder {
    /**
     * Overloads nothing; declares its own init taking a Context.
     */
    void init(Context context);
}
