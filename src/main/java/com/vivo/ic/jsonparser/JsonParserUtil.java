/*
 * Reads typed values from org.json objects without throwing: a null object or key gives the
 * default, and a missing or mismatched key gives whatever the opt methods return for it. The
 * overloads without a default pass 0, so callers cannot tell an absent number from a zero.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads typed values out of a JSON object; a missing key or a null object gives the default. */
public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        // JSON null is caught before optString, which would otherwise return the text "null"
        // instead of "".
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int def) {
        if (json == null || key == null) {
            return def;
        }
        // optInt also converts numeric strings and truncates doubles, so "12" and 12.9 both give
        // 12.
        return json.optInt(key, def);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long def) {
        if (json == null || key == null) {
            return def;
        }
        return json.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0f);
    }

    public static float getFloat(String key, JSONObject json, float def) {
        if (json == null || key == null) {
            return def;
        }
        // Read as a double and narrowed, so large or precise values lose digits.
        return (float) json.optDouble(key, def);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject json) {
        // Never null: an absent key or non-array value gives an empty list.
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
