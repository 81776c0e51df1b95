/*
 * Stores the SDK's remote config and the account's local state in a private preferences file of
 * its own, while device and user ids go through ApiSettings and its file. getInstance gives a
 * shared instance, but the public constructor can build more, and they all work on the same files.
 * Writes use apply(), so they are visible at once and reach disk later. Reads default to an empty
 * string or zero when nothing was stored.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.ApiSettings;

import java.util.Map;

/** The SDK's stored values: the remote config and the account's local state. */
public class ConfigStore {
    private static final String PREFS = "union_sdk_store";
    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_ASSIST_X = "assist_x";
    private static final String KEY_ASSIST_Y = "assist_y";
    private static final String KEY_LAST_CHECK = "last_check_time";
    private static final String KEY_APP_KEY = "app_key";

    private static ConfigStore instance;
    private final SharedPreferences prefs;
    /** The account's ids are kept with the SDK's settings, where the rest of the SDK reads them. */
    private final ApiSettings settings;

    public ConfigStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.settings = ApiSettings.getInstance(context);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Every value is written as a string through one editor, so the whole map is applied together;
     * a null map throws.
     */
    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public String getDeviceId() {
        String deviceId = settings.getDeviceId();
        // Null becomes an empty string, so callers can use the id without a null check.
        return deviceId == null ? "" : deviceId;
    }

    public String getLoginInfo() {
        return prefs.getString(KEY_LOGIN_INFO, "");
    }

    public void setUid(String uid) {
        // The uid is kept in ApiSettings, so it is read back with ApiSettings.getUserId and not
        // from this file.
        settings.setUserId(uid);
    }

    public void saveAssistPosition(int x, int y) {
        // Both coordinates go in one edit and are saved together; a position that was never saved
        // reads as 0, 0.
        prefs.edit().putInt(KEY_ASSIST_X, x).putInt(KEY_ASSIST_Y, y).apply();
    }

    public int[] getAssistPosition() {
        return new int[]{prefs.getInt(KEY_ASSIST_X, 0), prefs.getInt(KEY_ASSIST_Y, 0)};
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong(KEY_LAST_CHECK, time).apply();
    }

    public void save(String appKey) {
        prefs.edit().putString(KEY_APP_KEY, appKey).apply();
    }
}
