package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads a field of a JSON reply, with the type's empty value where it is missing. */
public class JsonParser {

    public static String getString(JSONObject json, String key) {
        // The null fallback gives null, not an empty string, for a missing key.
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        // 0 when the key is missing or not a number.
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
