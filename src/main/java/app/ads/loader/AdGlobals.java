package app.ads.loader;

import bridge.service.model.ConfigData;

/** State shared by the ad frequency rules: the loaded config (null until {@link AdLoadController} loads one). */
public final class AdGlobals {
    public static final String LOG_TAG = "AdFrequency";

    /**
     * Null until a config loads, so readers must check for null.
     */
    public static ConfigData adConfig;

    private AdGlobals() {
    }
}
