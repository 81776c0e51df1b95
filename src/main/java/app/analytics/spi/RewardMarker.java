package app.analytics.spi;

/** Marker extending the activity lifecycle hooks. */
public interface RewardMarker extends ActivityLifecycleHooks {}
