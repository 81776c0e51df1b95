/*
 * Holds one ad event's fields and serializes them into a JSON object string. The constructor sets
 * slot, url, type and extra. update fills action, label, category and value later, and toJson
 * writes the fields as they stand at call time.
 */
package ad.manager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {

    public String url, extra;

    public String action, label, category;
    public int value;

    public String slot;
    public String type;

    public EventPayload(String slot, String url, String type, String extra) {
        this.slot = slot;
        this.url = url;
        this.type = type;
        this.extra = extra;
    }

    /**
     * Each call replaces all four fields; until the first call value stays 0 and the three strings
     * stay null.
     */
    public void update(String action, String label, String category, int value) {
        this.action = action;
        this.label = label;
        this.category = category;
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public String toJson() {
        JSONObject ad = new JSONObject();
        try {
            ad.put(StringDecoder2.decode(new byte[]{}, 232), value);
            ad.put(StringDecoder2.decode(new byte[]{}, 208), action);
            ad.put(StringDecoder.decryptString(new byte[]{}, 142), label);
            ad.put(StringDecoder.decryptString(new byte[]{}, 142), category);
            ad.put(StringDecoder2.decode(new byte[]{}, 240), slot);
            ad.put(StringDecoder2.decode(new byte[]{}, 216), url);
            ad.put(StringDecoder2.decode(new byte[]{}, 82), type);
            ad.put(StringDecoder2.decode(new byte[]{}, 134), extra);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException an empty string is returned instead of a partly built object.
            return "";
        }
        return ad.toString();
    }
}
