/*
 * Keeps events in a SQLite table as rows of kind ("stat" or "log"), name and body, and posts them
 * to the URL SdkConfig holds under REPORT_URL_KEY. init must run first: until it does, insert
 * drops rows, getLogCount returns 0 and uploadEvents returns at once. Posts run on new threads,
 * and rows are deleted only after a 2xx reply, so a failed post leaves them stored for a later
 * try. Uploads share uploadLock, so two uploads never overlap.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.store.ConfigStore;
import app.http.HttpFacade;
import app.http.HttpResponse;
import app.util.Logger;
import sdk.core.base.service.config.SdkConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event pipeline's store and sender: events and logs are kept in a small database until they are posted, as a
 * JSON array, to the report address of the program's settings (meta-data "analytics.report_url"). With no address
 * set, everything stays stored on the device.
 */
public class SyncManager {
    public static final String REPORT_URL_KEY = "analytics.report_url";
    private static final String TAG = "SyncManager";
    private static final String TABLE = "events";
    /**
     * Upper bound on rows sent in one post.
     */
    private static final int BATCH = 50;
    private static final SyncManager INSTANCE = new SyncManager();

    private final Object uploadLock = new Object();
    private SQLiteOpenHelper helper;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls return at once. The helper holds the application context, so it does not keep
     * the passed activity alive.
     */
    public synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "analytics2.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, name TEXT, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insertStat(String key, String body) {
        insert("stat", key, body);
    }

    public void insertLog(String key, String body) {
        insert("log", key, body);
    }

    /**
     * Counts rows of both kinds, stats and logs alike.
     */
    public synchronized long getLogCount() {
        return helper == null ? 0 : DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    /** Moves the events queued before the start into the store, then sends what is stored. */
    public void flushStats() {
        // Each queued event is stored as a stat row. A missing data object becomes the text
        // "null", which later fails JSON parsing in toArray and is sent without data.
        for (JSONObject event : ConfigStore.getInstance().takePendingEvents()) {
            insertStat(event.optString("key"), String.valueOf(event.optJSONObject("data")));
        }
        uploadEvents();
    }

    /** Sends one event at once; kept in the store when it can't be sent. */
    public void sendStat(final String key, final Map<String, Object> params) {
        // The body is serialised on the caller's thread, before the thread is started.
        final String body = new JSONObject(params).toString();
        final String url = reportUrl();
        if (TextUtils.isEmpty(url)) {
            insertStat(key, body);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A rejected or failed post keeps the event by storing it as a stat row, so the
                // next upload sends it.
                if (!post(url, toArray(key, body))) {
                    insertStat(key, body);
                }
            }
        }).start();
    }

    /** Posts the stored events in batches and deletes each batch that the server took. */
    public void uploadEvents() {
        final String url = reportUrl();
        if (TextUtils.isEmpty(url) || helper == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(url);
            }
        }).start();
    }

    void upload(String url) {
        // The database is opened before taking the lock; only the batch loop is serialised.
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (uploadLock) {
            uploadBatches(db, url);
        }
    }

    /**
     * Repeats until the table is empty or a post fails. For example, 120 rows go as batches of 50,
     * 50 and 20; then an empty query ends the loop.
     */
    private void uploadBatches(SQLiteDatabase db, String url) {
        while (true) {
            JSONArray batch = new JSONArray();
            List<String> ids = new ArrayList<>();
            try (Cursor cursor = db.query(TABLE, new String[]{"id", "kind", "name", "body"}, null, null, null, null, "id", String.valueOf(BATCH))) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                    // toArray builds the same {event, data} shape that sendStat posts, and the
                    // row's kind is then added to it.
                    JSONObject event = toArray(cursor.getString(2), cursor.getString(3)).optJSONObject(0);
                    try {
                        event.put("kind", cursor.getString(1));
                    } catch (JSONException ignored) {
                    }
                    batch.put(event);
                }
            }
            // On a failed post the batch's rows stay stored, and the loop stops rather than
            // retrying at once.
            if (ids.isEmpty() || !post(url, batch)) {
                return;
            }
            for (String id : ids) {
                db.delete(TABLE, "id = ?", new String[]{id});
            }
        }
    }

    /**
     * Synchronized together with getLogCount, so a count never runs alongside an insert. Without
     * init the event is dropped.
     */
    private synchronized void insert(String kind, String key, String body) {
        if (helper == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("name", key);
        values.put("body", body);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    private static JSONArray toArray(String key, String body) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", key);
            // If body is not JSON, the event carries only its name, and the error is logged.
            event.put("data", new JSONObject(body));
        } catch (JSONException e) {
            Logger.error(TAG, "bad event body " + e);
        }
        return new JSONArray().put(event);
    }

    private static boolean post(String url, JSONArray events) {
        HttpResponse response = HttpFacade.getInstance().postString(url, events.toString());
        // Only 200-299 counts as taken; for example 204 is true, and 304 or 500 are false.
        return response.getCode() >= 200 && response.getCode() < 300;
    }

    private static String reportUrl() {
        return SdkConfig.getInstance().getConfigValue(REPORT_URL_KEY);
    }
}
