/*
 * Keeps one private SharedPreferences file behind a process-wide singleton, with typed getters and
 * setters for a cached channel, a channel state, a last refresh time, a device id, a user id and
 * boolean flags under any key. Each setter writes through apply(), so getters see the value at
 * once while the disk write happens later. A key that was never written reads as a fixed default:
 * null for strings, 0 for numbers, false for flags.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings kept on the device: flags, channel, device id, refresh time. */
public class ApiSettings {
    private static final String PREFS = "union_sdk_settings";
    private static final String KEY_CHANNEL = "cached_channel";
    private static final String KEY_CHANNEL_STATE = "channel_state";
    private static final String KEY_REFRESH_TIME = "last_refresh_time";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_USER_ID = "user_id";

    private static ApiSettings instance;
    private final SharedPreferences prefs;

    private ApiSettings(Context context) {
        // The application context keeps the singleton from holding on to whichever activity first
        // asked for it.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads can't build two instances; the context passed on any later call
     * is ignored once the instance exists.
     */
    public static synchronized ApiSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ApiSettings(context);
        }
        return instance;
    }

    public boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getCachedChannel() {
        return prefs.getString(KEY_CHANNEL, null);
    }

    public void setCachedChannel(String channel) {
        prefs.edit().putString(KEY_CHANNEL, channel).apply();
    }

    public int getChannelState() {
        return prefs.getInt(KEY_CHANNEL_STATE, 0);
    }

    public void setChannelState(int state) {
        prefs.edit().putInt(KEY_CHANNEL_STATE, state).apply();
    }

    public long getLastRefreshTime() {
        return prefs.getLong(KEY_REFRESH_TIME, 0L);
    }

    public void setLastRefreshTime(long time) {
        prefs.edit().putLong(KEY_REFRESH_TIME, time).apply();
    }

    public String getDeviceId() {
        return prefs.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, null);
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }
}
