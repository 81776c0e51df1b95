package app.sdk.config;

import sdk.core.base.service.config.SdkConfig;

// The program's settings by key (PayManager reads the name of its pay config assets here): the manifest's
// meta-data, "" when unset.
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // Each call asks SdkConfig again; nothing is cached here.
        return SdkConfig.getInstance().getConfigValue(key);
    }
}
