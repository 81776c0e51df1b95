/*
 * Parses a response into a string map and keeps it only if one required key is present; later
 * lookups read the kept map.
 */
package ad.manager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.ads.config.RemoteConfig;

import java.util.HashMap;

public class ResponseParser {

    public HashMap<String, String> values = null;

    public boolean parse(String response) {
        HashMap<String, String> parsed = RemoteConfig.parseJsonMap(response);
        if (parsed.containsKey(StringDecoder2.decode(new byte[]{}, 34))) {
            values = parsed;
            // When the required key is missing, values keeps its earlier map, so a failed parse
            // does not clear prior results.
            return true;
        }
        return false;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder.decryptString(new byte[]{}, 216));
    }

    public String getValue(String key) {
        String v = values != null ? values.get(key) : null;
        // A missing map or a missing key both yield an empty string, never null.
        return v != null ? v : "";
    }

    public String getSecondaryValue() {
        return getValue(StringDecoder.decryptString(new byte[]{}, 243));
    }
}
