/*
 * Reads an int or a string from a JSONObject and returns the caller's default when the key is
 * missing or the value can't be converted.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        if (object.has(key)) {
            try {
                // getInt also accepts numeric strings and truncates decimals, so "12" gives 12 and
                // 3.9 gives 3.
                return object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        if (object.has(key)) {
            try {
                // Numbers and booleans are returned as their text, so 5 becomes "5".
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
