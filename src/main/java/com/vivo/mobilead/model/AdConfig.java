package com.vivo.mobilead.model;

import org.json.JSONObject;

/** The SDK's configuration as the config server handed it down. */
public class AdConfig {
    private final JSONObject json;

    public AdConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }
}
