package com.bridge;

import sdk.core.base.service.config.SdkConfig;

// Settings the game is built with (UsageLimiter reads the game's kind here): the manifest's meta-data, "" when unset.
public class NativeConfig {
    /**
     * Returns the raw setting text; callers parse it themselves.
     */
    public static String getNativeValue(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }
}
