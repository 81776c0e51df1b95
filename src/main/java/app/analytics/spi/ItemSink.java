package app.analytics.spi;

import app.listeners.types.DoneListener;

/** Consumes an item with completion callback. */
public interface ItemSink {
    /**
     * The listener is the only argument, so any item must come through it.
     */
    void accept(DoneListener listener);
}
