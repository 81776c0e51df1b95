package app.pay;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.Credentials;
import app.stats.callback.SessionCallback;
import app.util.KvStore;

// Order records kept by key (ids of orders already handled), saved in KvStore; the paid orders a channel keeps for
// its completion report; the listeners told of an order look-up; and the count of pay attempts through the market
// channels (10, 11). PayManager checks a found order against the records before handing it on.
public class PayRecordManager {
    private static final PayRecordManager INSTANCE = new PayRecordManager();
    private static final String PREFIX = "pay_record.";
    private static final String RETRY_KEY = PREFIX + "retry";

    /**
     * Each key's set is loaded from KvStore on first use. LinkedHashSet keeps insertion order and
     * drops duplicate ids.
     */
    public final HashMap<String, LinkedHashSet<String>> records = new HashMap<String, LinkedHashSet<String>>();
    /**
     * Keys join the record key and the username with a newline, e.g. "10" and "u1" give "10\nu1".
     */
    public final HashMap<String, Credentials> orders = new HashMap<String, Credentials>();
    /**
     * Copy-on-write lets listeners be added while others are being iterated, without taking this
     * object's lock.
     */
    public final List<SessionCallback> listeners = new CopyOnWriteArrayList<SessionCallback>();
    public int retryCount = 0;

    public static PayRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void appendRecord(String key, String id) {
        getRecords(key).add(id);
        // The whole set is written back after each add, even when the id was already present.
        save(key);
    }

    public synchronized boolean containsValue(String key, String id) {
        return getRecords(key).contains(id);
    }

    public synchronized void removeValue(String key, String id) {
        if (getRecords(key).remove(id)) {
            // Writes only when an id was actually removed.
            save(key);
        }
    }

    public void addListener(SessionCallback listener) {
        listeners.add(listener);
    }

    public synchronized void addCallback(String key, Credentials order) {
        orders.put(key + "\n" + order.getUsername(), order);
    }

    public synchronized Credentials findCallback(String key, String id) {
        return orders.get(key + "\n" + id);
    }

    public synchronized void removeCallback(String key, String transNo) {
        Iterator<Map.Entry<String, Credentials>> it = orders.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Credentials> entry = it.next();
            // Matching is by transaction number, so several orders of one key can go at once. The
            // trailing newline keeps key "1" from matching "10\nu1".
            if (entry.getKey().startsWith(key + "\n") && transNo.equals(entry.getValue().getPassword())) {
                it.remove();
            }
        }
    }

    public synchronized void incrementRetry() {
        retryCount++;
    }

    // Saves the attempt count when the game comes back
    public synchronized void recordRetry() {
        // Adds to the saved total and then zeroes the count, so a second call in a row adds
        // nothing.
        KvStore.putInt(RETRY_KEY, KvStore.getInt(RETRY_KEY, 0) + retryCount);
        retryCount = 0;
    }

    // Drops the cached records so that the next look-up reads the saved ones
    public synchronized void warmUp() {
        // Every change is saved when it is made, so clearing loses nothing; sets reload on next
        // use.
        records.clear();
    }

    public void scheduleRefresh(Context context) {
        warmUp();
    }

    private LinkedHashSet<String> getRecords(String key) {
        LinkedHashSet<String> ids = records.get(key);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            // Ids are stored joined by newlines, so an id containing a newline comes back split in
            // two.
            String saved = KvStore.getString(PREFIX + key, "");
            if (!TextUtils.isEmpty(saved)) {
                for (String id : saved.split("\n")) {
                    ids.add(id);
                }
            }
            records.put(key, ids);
        }
        return ids;
    }

    private void save(String key) {
        KvStore.putString(PREFIX + key, TextUtils.join("\n", getRecords(key)));
    }
}
