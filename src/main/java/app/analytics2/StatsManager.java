/*
 * Keeps one process-wide set of identifiers and a JSON array of records in static fields, saves
 * them through KvStore and adds them to outgoing event reports. Incoming events go through
 * onEvent, which either stores a session value directly or passes the payload to applyUpdate.
 * applyUpdate sets one of three identifiers based on a type field, or inserts or updates a record
 * matched by id, and then writes the whole array back. loadState restores every field from
 * KvStore, so it must run before reportEvent for stored values to be included. reportEvent builds
 * a parameter map from the non-empty fields, prunes expired records, merges ConfigStore values and
 * hands the map to EventReporter.
 */
package app.analytics2;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.config.store.ConfigStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.util.KvStore;
import app.util.Logger;
import app.util.TimeSync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager {

    /**
     * Makes removeExpired prune at most once per process; it is set before the loop, so a failure
     * partway through is never retried.
     */
    public static boolean cleanupDone;
    public static String sessionId = "";
    public static String userId = "";
    public static String campaignId = "";
    public static String advertiserId = "";
    /**
     * Null until loadState parses a stored array or applyUpdate creates one; each entry is cast to
     * JSONObject wherever it is read.
     */
    public static JSONArray records;
    public static StatsManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards; all state is
     * static, so every caller sees the same data anyway.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    // Runs once after the synced time is known; drops records whose stored date lies before the current date.
    public static void removeExpired() {

        // A synced time of zero means no time is known yet; the flag is only set once a real time
        // exists, so early calls leave pruning for a later call.
        if (TimeSync.getInstance().now().getTime() == 0 || cleanupDone) return;
        cleanupDone = true;

        if (records != null && records.length() > 0) {

            for (int i = 0; i < records.length(); ++i) {

                try {

                    final JSONObject obj = (JSONObject) records.get(i);
                    if (obj.has(StringDecoder2.decode(new byte[]{}, 15))) {
                        // The stored date and the formatted current date are split into parts and
                        // compared as integers, with part 0 most significant. For example, stored
                        // 5,3,10 against now 5,3,11 differs only in the last part, so the record
                        // is removed.
                        final String[] ss = obj.getString(StringDecoder2.decode(new byte[]{}, 106)).split(StringDecoder.decryptString(new byte[]{}, 104));
                        final Date now = new Date(TimeSync.getInstance().now().getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 177));

                        final String[] nows = sdf.format(now).split(StringDecoder.decryptString(new byte[]{}, 23));
                        // A non-numeric or missing part throws inside this record's try block, so
                        // that record is kept and the loop moves on.
                        if (Integer.parseInt(nows[0]) > Integer.parseInt(ss[0])
                                || (Integer.parseInt(nows[0]) == Integer.parseInt(ss[0]) && Integer.parseInt(nows[1]) > Integer.parseInt(ss[1]))
                                || (Integer.parseInt(nows[0]) == Integer.parseInt(ss[0]) && Integer.parseInt(nows[1]) == Integer.parseInt(ss[1]) && Integer.parseInt(nows[2]) > Integer.parseInt(ss[2]))) {
                            // JSONArray.remove only exists from API 19, so on older devices no
                            // record is ever pruned.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                records.remove(i);
                                // Steps back so the element shifted into slot i is checked next
                                // instead of skipped.
                                i--;
                            }
                        }
                    }


                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Skips null or empty values, so the stored copy keeps its last non-empty value even after the
     * static field is cleared.
     */
    public static void putIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            KvStore.putString(key, value);
        }
    }

    public static void applyUpdate(Map<String, Object> payload) {
        // All three steps share one try block, so a failed cast in an earlier step stops the later
        // ones.
        try {
            if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 34))) {
                sessionId = (String) payload.get(StringDecoder2.decode(new byte[]{}, 67));
                putIfNotEmpty(StringDecoder.decryptString(new byte[]{}, 127), sessionId);
            }
            if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 251))) {
                // The type string decides which of the three identifiers is set; an unknown type
                // changes nothing.
                final String type = (String) payload.get(StringDecoder2.decode(new byte[]{}, 12));
                final String value = (String) payload.get(StringDecoder.decryptString(new byte[]{}, 59));
                if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 233), type)) {
                    userId = value;
                    putIfNotEmpty(StringDecoder.decryptString(new byte[]{}, 164), userId);
                } else if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 179), type)) {
                    campaignId = value;
                    putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 182), campaignId);
                } else if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 68), type)) {
                    advertiserId = value;
                    putIfNotEmpty(StringDecoder.decryptString(new byte[]{}, 199), advertiserId);
                }

            }

            // Record update: tag, unique and name default to an empty string when the payload
            // lacks them.
            if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 109))) {

                final String id = (String) payload.get(StringDecoder.decryptString(new byte[]{}, 10));
                String tag = "";
                String name = "";
                String unique = "";

                if (payload.containsKey(StringDecoder2.decode(new byte[]{}, 193))) {
                    tag = (String) payload.get(StringDecoder2.decode(new byte[]{}, 180));
                }
                if (payload.containsKey(StringDecoder.decryptString(new byte[]{}, 19))) {
                    unique = (String) payload.get(StringDecoder.decryptString(new byte[]{}, 18));
                }
                if (payload.containsKey(StringDecoder.decryptString(new byte[]{}, 15))) {
                    name = (String) payload.get(StringDecoder2.decode(new byte[]{}, 134));
                }
                boolean add = true;
                // Linear search for the first record whose id matches; it is overwritten in place
                // and the search stops, leaving any later duplicates untouched.
                if (records != null && records.length() > 0) {

                    for (int i = 0; i < records.length(); ++i) {
                        JSONObject json = (JSONObject) records.get(i);
                        if (json.has(StringDecoder.decryptString(new byte[]{}, 97))
                                && TextUtils.equals(json.getString(StringDecoder.decryptString(new byte[]{}, 53)), id)) {
                            json.put(StringDecoder2.decode(new byte[]{}, 45), id);
                            json.put(StringDecoder.decryptString(new byte[]{}, 148), tag);
                            json.put(StringDecoder.decryptString(new byte[]{}, 156), unique);
                            json.put(StringDecoder.decryptString(new byte[]{}, 112), name);
                            add = false;
                            break;
                        }
                    }

                } else if (records == null) {
                    records = new JSONArray();
                }

                if (add) {
                    final JSONObject obj = new JSONObject();
                    obj.put(StringDecoder2.decode(new byte[]{}, 240), id);
                    obj.put(StringDecoder.decryptString(new byte[]{}, 164), tag);
                    obj.put(StringDecoder2.decode(new byte[]{}, 184), unique);
                    obj.put(StringDecoder.decryptString(new byte[]{}, 9), name);
                    records.put(obj);
                }

                // The whole array is serialized and stored again after every insert or update.
                putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 115), records.toString());
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Stores type as an Integer, unlike reportEvent, which sends it as a string.
     */
    public HashMap<String, Object> buildParams(final int type, final String eventId, final String ts) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 186), type);
        params.put(StringDecoder.decryptString(new byte[]{}, 126), eventId);
        params.put(StringDecoder.decryptString(new byte[]{}, 233), ts);
        return params;
    }

    public void loadState() {
        // Missing keys come back as empty strings, so fields never become null here.
        sessionId = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 235), "");
        userId = KvStore.getString(StringDecoder.decryptString(new byte[]{}, 129), "");
        campaignId = KvStore.getString(StringDecoder2.decode(new byte[]{}, 164), "");
        advertiserId = KvStore.getString(StringDecoder2.decode(new byte[]{}, 79), "");
        final String record = KvStore.getString(StringDecoder2.decode(new byte[]{}, 68), "");
        if (record.length() > 0) {
            try {
                // Malformed stored JSON is logged and leaves records as it was, which may be null.
                records = new JSONArray(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void reportEvent(final int type) {
        Logger.log(StringDecoder.decryptString(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 185));
        // The type is always sent; the other fields are added only when they are non-empty.
        final HashMap params = new HashMap<>();
        params.put(StringDecoder.decryptString(new byte[]{}, 140), "" + type);
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(StringDecoder2.decode(new byte[]{}, 238), sessionId);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put(StringDecoder.decryptString(new byte[]{}, 179), userId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            params.put(StringDecoder2.decode(new byte[]{}, 129), campaignId);
        }
        if (!TextUtils.isEmpty(advertiserId)) {
            params.put(StringDecoder.decryptString(new byte[]{}, 56), advertiserId);
        }
        if (records != null && records.length() > 0) {
            // Pruning can empty the array, so its length is checked again before it is attached.
            removeExpired();
            if (records.length() > 0) {
                params.put(StringDecoder.decryptString(new byte[]{}, 66), records.toString());
            }
        }
        final HashMap cmap = ConfigStore.getInstance().configValues;
        if (cmap != null && cmap.size() > 0) {
            // Merged after the fields above, so a config entry with the same key replaces them.
            params.putAll(cmap);
            Logger.log(StringDecoder.decryptString(new byte[]{}, 154), StringDecoder.decryptString(new byte[]{}, 142) + cmap.size());
        }
        // Sends the finished map to EventReporter under a fixed event name.
        EventReporter.getInstance().report(StringDecoder.decryptString(new byte[]{}, 203), params);
    }

    public void onEvent(final String code, final Map<String, Object> payload) {
        // Both checks run one after the other, so a code that matches both sets the session and
        // also calls applyUpdate.
        if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 101), code) && payload.containsKey(StringDecoder.decryptString(new byte[]{}, 144))) {
            sessionId = (String) payload.get(StringDecoder2.decode(new byte[]{}, 199));
            putIfNotEmpty(StringDecoder2.decode(new byte[]{}, 228), sessionId);
        }

        if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 20), code)
                || TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 96), code)) {
            // The payload is passed on unchanged; applyUpdate catches its own errors, so onEvent
            // does not throw from that call.
            applyUpdate(payload);
        }
    }
}
