// Stand-in for the SolarEngine attribution SDK (com.reyun.solar.engine), whose servers can't be reached here:
// nothing is sent; initialization fails without an app key, and the attribution, which only the SDK's server can
// give, always fails (no attribution).
package com.reyun.solar.engine;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.UUID;

public class SolarEngineManager {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_APP_KEY = 101;
    public static final int CODE_NO_ATTRIBUTION = 102;

    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private String distinctId;
    private boolean initialized;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        initialized = !TextUtils.isEmpty(appKey);
        if (initialized && distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        if (callback != null) {
            callback.onInitializationCompleted(initialized ? CODE_SUCCESS : CODE_NO_APP_KEY);
        }
        if (initialized && config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionFail(CODE_NO_ATTRIBUTION);
        }
    }

    public void setChannel(String channel) {
    }

    /** The attribution that the SDK's server gave; none here. */
    public JSONObject getAttribution() {
        return null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public void trackAppRegister(Object model) {
    }

    public void trackPurchase(Object model) {
    }

    public void track(Object model) {
    }
}
