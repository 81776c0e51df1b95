package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdConfig;

import org.json.JSONObject;

/** Keeps the last configuration the config server handed down. */
public class ConfigManager {
    private static volatile ConfigManager instance;
    private volatile AdConfig config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public AdConfig parseConfig(JSONObject cmd) {
        AdConfig parsed = new AdConfig(cmd);
        config = parsed;
        return parsed;
    }

    public AdConfig getConfig() {
        return config;
    }

    /** The configuration as text, for the host's request parameters (AppUtils.buildParams). */
    public String getValue() {
        AdConfig current = config;
        return current == null ? null : current.getJson().toString();
    }
}
