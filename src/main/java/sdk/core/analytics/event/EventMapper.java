package sdk.core.analytics.event;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.AssetReader;
import sdk.core.base.service.config.SdkConfig;

/**
 * Renames events for an analytics backend: the map (a JSON object, event name to reported name) is the asset
 * that the setting sdk.event_map names.
 */
public final class EventMapper {
    /**
     * Static and never cleared: a later load adds to the entries of an earlier one and overrides
     * matching ones.
     */
    private static final Map<String, String> names = new HashMap<>();

    public static void load(Context context) {
        String asset = SdkConfig.getInstance().getConfigValue("sdk.event_map");
        // A missing setting, a missing asset or an empty asset leaves the map as it was.
        String json = TextUtils.isEmpty(asset) ? null : AssetReader.readAsset(asset, context);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject map = new JSONObject(json);
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                names.put(key, map.optString(key));
            }
        } catch (JSONException e) {
            // a broken map renames nothing
        }
    }

    public static String mapEventName(String eventName) {
        String mapped = names.get(eventName);
        // An empty mapped name counts as none, so the event keeps its own name.
        return TextUtils.isEmpty(mapped) ? eventName : mapped;
    }

    /** A copy that the caller may change; empty for no attributes. */
    public static HashMap<String, Object> copyAttributes(Map<String, String> attributes) {
        // Object values, so the caller can add numbers and other non-string attributes.
        HashMap<String, Object> copy = new HashMap<>();
        if (attributes != null) {
            copy.putAll(attributes);
        }
        return copy;
    }
}
