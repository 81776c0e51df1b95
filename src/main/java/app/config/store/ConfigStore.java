/*
 * Holds the event pipeline's values in memory and mirrors every change into KvStore as JSON text,
 * so they survive a restart. extraValues and configValues are replaced wholesale by their load
 * methods, and each write re-serialises the whole map rather than the changed keys. pendingEvents
 * is a queue guarded by the instance lock: each add rewrites it under KEY_PENDING, and
 * takePendingEvents empties both the list and the stored copy. Counters and the session start time
 * go straight to KvStore without passing through the maps.
 */
package app.config.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.KvStore;
import app.util.TimeSync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event pipeline's kept state: the common values added to every event (extraValues), the remote config values
 * (configValues), counters, and the events queued before the pipeline starts (kept across runs until flushed).
 */
public class ConfigStore {
    static final String KEY_EXTRA = "analytics2.extra";
    static final String KEY_CONFIG = "analytics2.config";
    static final String KEY_PENDING = "analytics2.pending";
    static final String KEY_LOG_LEVEL = "log_level";

    private static final ConfigStore INSTANCE = new ConfigStore();

    public HashMap<String, Object> extraValues = new HashMap<>();
    public HashMap<String, Object> configValues = new HashMap<>();
    private final List<JSONObject> pendingEvents = new ArrayList<>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void saveInt(String key, int value) {
        KvStore.putInt(key, value);
    }

    /**
     * Reads the stored long (0 when absent) and adds step. For example, stored 4 with step 1
     * stores and returns 5.
     */
    public long incrementCounter(String key, int step) {
        long value = KvStore.getLong(key, 0) + step;
        KvStore.putLong(key, value);
        return value;
    }

    public void markSessionStart() {
        // The start time comes from TimeSync rather than the device clock.
        KvStore.putLong("analytics2.session_start", TimeSync.getInstance().now().getTime());
    }

    public void loadConfigValues() {
        // Replaces the map object, so a caller still holding the old map will not see later
        // changes.
        configValues = load(KEY_CONFIG);
    }

    public void loadExtraValues() {
        extraValues = load(KEY_EXTRA);
    }

    /**
     * A null map is ignored; incoming keys overwrite existing ones, and the merged map is saved
     * whole.
     */
    public void setExtraValues(Map<String, Object> extra) {
        if (extra != null) {
            extraValues.putAll(extra);
            KvStore.putString(KEY_EXTRA, new JSONObject(extraValues).toString());
        }
    }

    /**
     * Only value is used; key plays no part. Its entries are merged into configValues, and the
     * whole map is saved.
     */
    public void reportEvent(String key, HashMap<String, String> value) {
        configValues.putAll(value);
        KvStore.putString(KEY_CONFIG, new JSONObject(configValues).toString());
    }

    public void mergeConfigJson(String configJson) {
        // A JSON parse error is thrown by the constructor before any put, so bad text leaves
        // configValues and the saved copy unchanged.
        try {
            JSONObject json = new JSONObject(configJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                configValues.put(key, json.get(key));
            }
            KvStore.putString(KEY_CONFIG, new JSONObject(configValues).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reporting switch of the remote config: 0 stops reporting; on unless the config says otherwise. */
    public int getLogLevel() {
        // Examples: "0" gives 0, " 2 " gives 2, "abc" gives 1, a stored 3.7 gives 3, and a missing
        // key gives 1.
        Object level = configValues.get(KEY_LOG_LEVEL);
        if (level instanceof String) {
            try {
                return Integer.parseInt(((String) level).trim());
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return level instanceof Number ? ((Number) level).intValue() : 1;
    }

    /** Queues an event reported before the pipeline started; kept until SyncManager.flushStats takes it. */
    public synchronized void saveEvent(String key, Map<String, Object> data) {
        try {
            JSONObject event = new JSONObject();
            event.put("key", key);
            event.put("data", new JSONObject(data));
            pendingEvents.add(event);
            // The whole queue is rewritten on each add, so a crash loses at most the event being
            // added.
            KvStore.putString(KEY_PENDING, new JSONArray(pendingEvents).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Reads back the queue left by the last run. */
    public synchronized void loadPendingEvents() {
        // Cleared first, so loading twice does not duplicate entries. A missing key reads as "[]",
        // an empty queue.
        pendingEvents.clear();
        try {
            JSONArray saved = new JSONArray(KvStore.getString(KEY_PENDING, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                pendingEvents.add(saved.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Hands the queued events over and empties the queue. */
    public synchronized List<JSONObject> takePendingEvents() {
        // Copies before clearing, so the returned list is independent of the queue. Removing the
        // stored key keeps the next run from replaying these events.
        List<JSONObject> taken = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        KvStore.remove(KEY_PENDING);
        return taken;
    }

    /**
     * A missing key reads as "{}". Corrupt text fails in the constructor before any put, so both
     * cases yield an empty map.
     */
    private static HashMap<String, Object> load(String key) {
        HashMap<String, Object> values = new HashMap<>();
        try {
            JSONObject json = new JSONObject(KvStore.getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                values.put(name, json.get(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }
}
