package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;

import org.json.JSONObject;

/** Keeps the last configuration the config server handed down. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile AdConfig config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public AdConfig parseConfig(JSONObject cmd) {
        // A null cmd still gives a config, backed by an empty JSON object. Each parse replaces the
        // kept config; the last one wins.
        AdConfig parsed = new AdConfig(cmd);
        config = parsed;
        return parsed;
    }

    public AdConfig getConfig() {
        return config;
    }

    /** The configuration as text, for the host's request parameters (AppUtils.buildParams). */
    public String getValue() {
        // Reads the volatile field once, so the null check and the use see the same config. Null
        // before the first parseConfig.
        AdConfig current = config;
        return current == null ? null : current.getJson().toString();
    }
}
