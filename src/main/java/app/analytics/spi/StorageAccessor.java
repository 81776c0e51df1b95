package app.analytics.spi;

import app.listeners.types.Bindable;

/** Reads and writes persisted application data. */
public interface StorageAccessor {
    void remove(String key);
    /**
     * Callers supply the fallback returned by read through defaultValue.
     */
    String read(String key, String defaultValue);
    /**
     * Listeners are typed as Bindable.
     */
    void addListener(Bindable listener);
    void write(String key, String value);
}
