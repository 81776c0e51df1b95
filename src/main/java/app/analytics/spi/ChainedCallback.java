package app.analytics.spi;

/** Activity callback in the analytics chain. */
public interface ChainedCallback extends ActivityLifecycleHooks {}
