package com.vivo.mobilead.model;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdUnitConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/** The SDK's configuration as the config server handed it down. */
public class AdConfig {
    private final JSONObject json;

    /**
     * Only the JSON is kept; status, adInfos, adUnitConfigs and requestTimeouts are not filled
     * from it here.
     */
    public AdConfig(JSONObject json) {
        // A null json becomes an empty object, so getJson never returns null.
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    /** The wait for an ad request of a type that the configuration names no wait for, in milliseconds. */
    public static Long defaultRequestTimeout = 3000L;

    /** ConfigStatus.DISABLED switches the SDK's sources off. */
    public int status;
    /** The ad types the configuration knows. */
    public List<AdInfo> adInfos;
    /** The sources of each position, by position id. */
    public HashMap<String, List<AdUnitConfig>> adUnitConfigs;
    /** The wait for a request, by ad type, in milliseconds. */
    public HashMap<Integer, Long> requestTimeouts;
}
