/*
 * Static wrapper around one SharedPreferences file held in prefs. init must run before any other
 * method, or those methods hit a null field. The typed getters and putters join prefix and key
 * through buildKey, while the set and JSON map methods use the key as given. putJsonMap stores a
 * map as JSON text, and getJsonMap reads it back as a two-level string map through parseStringMap.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.strings.StringDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsUtil {
    /**
     * Set once by init and shared by every method.
     */
    public static SharedPreferences prefs;

    /**
     * Keeps any entries parsed before a JSONException, so bad input gives a partial or empty map,
     * never null. Non-string values come back as their text.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                hashMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public static void init(Context context) {
        // Only the first context is used and later calls do nothing; mode 0 is MODE_PRIVATE.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decryptString(new byte[0], 173), 0);
        }
    }

    public static void putBoolean2(String prefix, String key, boolean value) {
        // commit writes synchronously, whereas putJsonMap and putStringSet2 use apply, which
        // writes in the background.
        prefs.edit().putBoolean(buildKey(prefix, key), value).commit();
    }

    public static <K, V> void putJsonMap(String key, Map<K, V> map) {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            // Nested maps become nested JSON objects, which getJsonMap later reads back with
            // getString as JSON text.
            JSONObject jsonObject = new JSONObject(map);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(jsonObject);
            edit.putString(key, stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply runs even after a failure, committing an editor that holds no changes.
        edit.apply();
    }

    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        String string = prefs.getString(key, "");
        // Returns null only when the key is absent or holds ""; text that fails to parse gives an
        // empty or partial map instead.
        if (string.length() <= 0) {
            return null;
        }
        HashMap<String, HashMap<String, String>> hashMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(string);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String entryKey = (String) keys.next();
                // Each value must be a JSON object or the text of one; any other value yields an
                // empty inner map.
                hashMap.put(entryKey, parseStringMap(jsonObject.getString(entryKey)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public static void putStringSet2(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> set) {
        return prefs.getStringSet(key, set);
    }

    public static void putInt2(String prefix, String key, int value) {
        prefs.edit().putInt(buildKey(prefix, key), value).commit();
    }

    public static void putLong2(String prefix, String key, long value) {
        prefs.edit().putLong(buildKey(prefix, key), value).commit();
    }

    public static void putString3(String prefix, String key, String value) {
        prefs.edit().putString(buildKey(prefix, key), value).commit();
    }

    public static String buildKey(String prefix, String key) {
        StringBuilder stringBuilder = new StringBuilder();
        // No separator is inserted, so ("ab", "c") and ("a", "bc") both map to the stored key
        // "abc".
        stringBuilder.append(prefix);
        stringBuilder.append(key);
        return stringBuilder.toString();
    }

    public static boolean getBoolean(String prefix, String key, boolean defValue) {
        return prefs.getBoolean(buildKey(prefix, key), defValue);
    }

    public static int getInt(String prefix, String key, int defValue) {
        return prefs.getInt(buildKey(prefix, key), defValue);
    }

    public static long getLong(String prefix, String key, long defValue) {
        return prefs.getLong(buildKey(prefix, key), defValue);
    }

    public static String getString(String prefix, String key, String defValue) {
        return prefs.getString(buildKey(prefix, key), defValue);
    }

    public static boolean contains(String prefix, String key) {
        return prefs.contains(buildKey(prefix, key));
    }
}
