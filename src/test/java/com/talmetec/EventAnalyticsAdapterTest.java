/*
 * Starts EventAnalyticsAdapter as the analytics manager does and uses SyncManager's stored log
 * count to check four things. Events sent before init wait in a queue, init stores them together
 * with a device report, and a log level of "0" stops storing. Once thirty events are stored, they
 * are posted as a JSON array to the report address in the meta-data and then removed. A local
 * HttpServer on a free loopback port is set as that address and counts the entries in each posted
 * array.
 */
package com.talmetec;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.analytics.adapter.AnalyticsAdapter;
import app.analytics2.EventReporter;
import app.db.SyncManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventAnalyticsAdapterTest {

    // Built and started as AnalyticsManager does with the adapters it loads by class.
    private AnalyticsAdapter startedAdapter(Application app) throws Exception {
        // Clearing the EventReporter instance makes getInstance build a new reporter, so config
        // merged in one test doesn't carry into the next.
        EventReporter.instance = null;
        AnalyticsAdapter adapter = (AnalyticsAdapter) EventAnalyticsAdapter.class.newInstance();
        // attachBaseContext comes before onCreate, in the same order an Application runs them.
        adapter.applicationAttachBaseContext(app);
        adapter.applicationOnCreate(app);
        // the remote config's rules: these events pass the reporting restriction
        EventReporter.getInstance().mergeConfig("{\"blocked_events\":[\"queued\",\"device_info\",\"level\",\"e\"]}");
        return adapter;
    }

    @Test
    public void eventsBeforeTheStartAreQueuedThenStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsAdapter adapter = startedAdapter(app);
        // Counts are taken relative to what is already stored, since earlier runs may have left
        // rows.
        long stored = SyncManager.getInstance().getLogCount();
        adapter.event(app, "queued");
        // Before init the event is held, not stored, so the count is unchanged.
        assertEquals(stored, SyncManager.getInstance().getLogCount());
        adapter.init(app);
        // the queued event and the start's device report
        assertEquals(stored + 2, SyncManager.getInstance().getLogCount());
        adapter.event(app, "level", "5");
        // After init each event is stored at once, adding one row.
        assertEquals(stored + 3, SyncManager.getInstance().getLogCount());
        // a remote config that switches reporting off with the text "0" stops the events
        EventReporter.getInstance().mergeConfig("{\"log_level\":\"0\"}");
        try {
            adapter.event(app, "level", "6");
            assertEquals(stored + 3, SyncManager.getInstance().getLogCount());
        } finally {
            // The finally block restores log level 1 even when the assertion fails, so later
            // events are stored.
            EventReporter.getInstance().mergeConfig("{\"log_level\":1}");
        }
    }

    @Test
    public void thirtyStoredEventsAreSentToTheReportAddressAndDropped() throws Exception {
        AtomicInteger received = new AtomicInteger();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // Each body is read as a JSON array and its length is added, so received counts
                // events, not requests.
                received.addAndGet(new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).length());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends the 200 reply with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            // Any meta-data already present is kept, and the report address is added to it.
            info.metaData = info.metaData == null ? new Bundle() : info.metaData;
            info.metaData.putString(SyncManager.REPORT_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            AnalyticsAdapter adapter = startedAdapter(app);
            adapter.init(app);
            // Waits for what init stored to be sent off, so the count below starts from an empty
            // store.
            waitUntilStoreEmpty();
            Thread.sleep(300);
            int before = received.get();
            // 29 events stay under the send threshold, so nothing is posted and all 29 stay
            // stored.
            for (int i = 0; i < 29; i++) {
                adapter.event(app, "e");
            }
            Thread.sleep(300);
            assertEquals(before, received.get());
            assertEquals(29, SyncManager.getInstance().getLogCount());
            // The 30th event starts the send; all 30 reach the server and the store empties.
            adapter.event(app, "e");
            waitUntilStoreEmpty();
            assertEquals(before + 30, received.get());
        } finally {
            server.stop(0);
        }
    }

    private static void waitUntilStoreEmpty() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, then asserts that the store is empty.
        for (int i = 0; i < 100 && SyncManager.getInstance().getLogCount() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, SyncManager.getInstance().getLogCount());
    }
}
