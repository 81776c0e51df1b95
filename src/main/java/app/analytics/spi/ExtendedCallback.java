package app.analytics.spi;

/** Activity callback extending the lifecycle hooks. */
public interface ExtendedCallback extends ActivityLifecycleHooks {}
