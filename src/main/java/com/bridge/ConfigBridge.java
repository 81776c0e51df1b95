package com.bridge;

import sdk.core.base.service.config.SdkConfig;

// The program's settings by key (PayManager reads the address of the pay config file here): the manifest's
// meta-data, "" when unset.
public class ConfigBridge {
    /**
     * This is the same lookup as NativeConfig and SdkBridgeHelper. The key is passed unchanged.
     */
    public static String getConfig(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }
}
