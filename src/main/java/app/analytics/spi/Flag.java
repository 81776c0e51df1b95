package app.analytics.spi;

/** Marker interface. */
public interface Flag {}
