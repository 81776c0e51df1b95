/*
 * Provides static JSON helpers: one writes a string into a JSONObject while ignoring a null target
 * and any error, the other turns array or object text into nested maps, recursing with a depth
 * budget that drops by one per level.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A null object makes this a no-op, and any exception from put, such as a rejected key, is
     * swallowed, so callers never see a failure.
     */
    public static void putStringQuietly(JSONObject jSONObject, String str, String str2) {
        if (jSONObject == null) {
            return;
        }
        try {
            jSONObject.put(str, str2);
        } catch (Exception unused) {
        }
    }

    /**
     * Converts a JSON array or object string into a map, descending at most {@code i} levels.
     * Array elements are keyed by their index. Returns null if parsing fails.
     */
    public static Map<String, Object> parseJsonToMap(String str, int i) {
        HashMap hashMap = new HashMap();
        // A zero or negative depth and empty input both give an empty map, which is also what
        // nested values get once the budget runs out: with depth 1, {"a":{"b":1}} becomes {a={}}.
        if (i <= 0 || TextUtils.isEmpty(str)) {
            return hashMap;
        }
        String trim = str.trim();
        try {
            // Only the first character after trimming picks the parser; nested arrays and objects
            // are turned back into text and parsed again one level deeper.
            if (trim.charAt(0) == '[') {
                JSONArray jSONArray = new JSONArray(trim);
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    Object obj = jSONArray.get(i2);
                    if ((obj instanceof JSONArray) || (obj instanceof JSONObject)) {
                        hashMap.put(String.valueOf(i2), parseJsonToMap(obj.toString().trim(), i - 1));
                    } else {
                        hashMap.put(String.valueOf(i2), jSONArray.getString(i2));
                    }
                }
                return hashMap;
            }
            if (trim.charAt(0) == '{') {
                JSONObject jSONObject = new JSONObject(trim);
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String str2 = (String) keys.next();
                    Object obj2 = jSONObject.get(str2);
                    if ((obj2 instanceof JSONArray) || (obj2 instanceof JSONObject)) {
                        hashMap.put(str2, parseJsonToMap(obj2.toString().trim(), i - 1));
                    } else {
                        hashMap.put(str2, obj2.toString().trim());
                    }
                }
                return hashMap;
            } else {
                LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 147),
                        StringDecoder2.decryptString(new byte[]{}, 27));
                return hashMap;
            }
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 88),
                    StringDecoder2.decryptString(new byte[]{}, 183), e);
            return null;
        }
    }
}
