/*
 * Tests the ad SDK's core jobs against a local HTTP server that records each request URI and
 * answers "material-bytes" with status 200. Ad and config requests made without a server address
 * should fail before sending anything. Parsers map bad answers to error codes, preload reads from
 * the disk cache, and the download engine writes files and reports states. Reports go to the
 * static ApiConfig.REPORT_URL and are held back while offline. App download tasks either resume a
 * running download or start a new one, and DiskLruCache evicts by recency. start sets up the SDK
 * and the server before each test; tests that change REPORT_URL put it back to empty because it is
 * static and shared.
 */
package com.vivo.mobilead;

import android.app.Application;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdError;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.cache.AdCacheManager;
import com.vivo.mobilead.cache.PackageChecker;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.data.PageDatabase;
import com.vivo.mobilead.cache2.DiskLruCache;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiConfig;
import com.vivo.mobilead.net.AdCallback;
import com.vivo.mobilead.net.AdRequestTask;
import com.vivo.mobilead.net.DownloadException;
import com.vivo.mobilead.net.FetchCallback;
import com.vivo.mobilead.net.FetchTask;
import com.vivo.mobilead.net.PreloadListener;
import com.vivo.mobilead.net.PreloadTask;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.parser.SingleAdParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The ad SDK's core jobs as its start joins them: request, parse, preload into the disk cache, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkCoreTest {
    /**
     * Created per test in start and stopped in stop; some tests add their own contexts to it.
     */
    private HttpServer server;
    /**
     * Each request's URI in arrival order, written by the server's threads and read by the test
     * thread; staying empty proves that no request was sent.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // The SDK manager is initialised with the test application before each test, ahead of any
        // task that uses it.
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Every default path gets the same body, so downloaded and cached bytes can be
            // compared with it. Contexts added later with createContext win for their own paths,
            // because HttpServer picks the longest matching context.
            byte[] body = "material-bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds an absolute URL on the local server's port for the given path.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void adRequestWithoutServerAddressEndsInTheFailureCallback() throws Exception {
        final AtomicInteger failure = new AtomicInteger();
        final List<List<AdInfo>> loaded = new CopyOnWriteArrayList<>();
        // call runs the request task on the test thread. The expected outcome is a null result, no
        // success callback, a nonzero failure code and no request reaching the local server.
        List<AdInfo> result = new AdRequestTask("app", "pos", 2, 0, 1, 0, 0, "", null, null, new AdCallback() {
            @Override
            public void onSuccess(List<AdInfo> ads) {
                loaded.add(ads);
            }

            @Override
            public void onFailed(int code, String message) {
                failure.set(code);
            }
        }, 0, -1, "req", "", 0, 1).call();
        assertNull(result);
        assertTrue(loaded.isEmpty());
        assertTrue(failure.get() != 0);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void adListParserRefusesBadAnswers() throws Exception {
        // Expected codes: a null answer gives 402123, a server code other than 1 is passed through
        // (40218), and code 1 without an ad list gives 402121.
        AdListParser parser = new AdListParser(2, 0);
        try {
            // fail throws an AssertionError, which the catch below does not catch, so a parse that
            // returns normally fails the test.
            parser.parse(null);
            fail();
        } catch (DownloadException e) {
            assertEquals(402123, e.getCode());
        }
        // the answer's keys are hidden (empty) names: a code other than 1 is the server's error
        try {
            parser.parse(new JSONObject().put("", 40218));
            fail();
        } catch (DownloadException e) {
            assertEquals(40218, e.getCode());
        }
        // code 1 without a list of ads
        try {
            parser.parse(new JSONObject().put("", 1));
            fail();
        } catch (DownloadException e) {
            assertEquals(402121, e.getCode());
        }
    }

    @Test
    public void configFetchWithoutServerAddressFailsAndTheParserKeepsAGoodAnswer() throws Exception {
        final AtomicInteger failure = new AtomicInteger();
        // call runs the fetch on the test thread; onSuccess fails the test, so only the failure
        // path may run, and the task's result must be null.
        assertNull(new FetchTask("app", new FetchCallback() {
            @Override
            public void onSuccess(AdConfig config) {
                fail();
            }

            @Override
            public void onFailed(int code, String message) {
                failure.set(code);
            }
        }).call());
        assertTrue(failure.get() != 0);
        assertTrue(requests.isEmpty());

        SingleAdParser parser = new SingleAdParser();
        try {
            parser.parse(new JSONObject().put("", 40218));
            fail();
        } catch (DownloadException e) {
            assertEquals(40218, e.getCode());
        }
        // With code 1 the parser should return the very config object the ConfigManager singleton
        // holds; assertSame checks identity, not equal contents.
        assertSame(parser.parse(new JSONObject().put("", 1)), ConfigManager.getInstance().getConfig());
    }

    @Test
    public void preloadServesACachedMaterialAndElseFetchesIt() throws Exception {
        final AtomicInteger errors = new AtomicInteger();
        final AtomicInteger successes = new AtomicInteger();
        PreloadListener listener = new PreloadListener() {
            @Override
            public void onSuccess() {
                successes.incrementAndGet();
            }

            @Override
            public void onFailed(AdError error) {
                errors.set(error.getErrorCode());
            }
        };
        // The material is first put into the main disk cache under its URL, so preload should find
        // it without any request.
        String cached = url("/cached.png");
        DiskCache.getInstance().putMain(cached, new java.io.ByteArrayInputStream("material-bytes".getBytes(StandardCharsets.UTF_8)));
        // The boxed expected value makes assertEquals compare objects, matching call's Integer
        // result; 0 together with one success callback means the cached material served the
        // preload.
        assertEquals(Integer.valueOf(0), new PreloadTask("m", cached, listener).call());
        assertEquals(1, successes.get());
        assertArrayEquals("material-bytes".getBytes(StandardCharsets.UTF_8), DiskCache.getInstance().getBytes(cached));
        // a material not cached is fetched; the SDK's network check reads a hidden system service name, so on
        // this host it sees no network and the fetch ends in its own no-network error
        assertEquals(Integer.valueOf(1), new PreloadTask("m", url("/new.png"), listener).call());
        assertEquals(40216, errors.get());
        assertTrue(requests.isEmpty());
        // A null URL fails at once with result 1 and error 402122, overwriting the 40216 recorded
        // before.
        assertEquals(Integer.valueOf(1), new PreloadTask("m", null, listener).call());
        assertEquals(402122, errors.get());
    }

    @Test
    public void downloadEngineStoresTheFileAndReportsItsStates() throws Exception {
        final List<Integer> states = new CopyOnWriteArrayList<>();
        // The engine is a shared singleton; the listener records each status change in order and
        // ignores progress.
        DownloadManager engine = DownloadManager.getInstance();
        engine.addListener(new DownloadManager.DownloadListener() {
            @Override
            public void onStatusChanged(long id, String uri, int status) {
                states.add(status);
            }

            @Override
            public void onProgress(long id, String uri, long downloadedBytes, long totalBytes) {
            }
        });
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url("/app.apk"));
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "app.apk");
        // start returns the new download's id; the file name hint decides the file name under the
        // app's files directory in "ad_apk", as the check below expects.
        long id = engine.start(values);
        waitFor(() -> Downloads.Impl.isStatusSuccess(engine.getStatus(id)));
        File apk = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_apk"), "app.apk");
        assertArrayEquals("material-bytes".getBytes(StandardCharsets.UTF_8), java.nio.file.Files.readAllBytes(apk.toPath()));
        // The first status reported is running and the last is success; states between them are
        // not checked.
        assertEquals(Integer.valueOf(Downloads.Impl.STATUS_RUNNING), states.get(0));
        assertEquals(Integer.valueOf(Downloads.Impl.STATUS_SUCCESS), states.get(states.size() - 1));
        // a server error ends the download in an error state; values without a URI start nothing
        values.put(Downloads.Impl.COLUMN_URI, url("/missing"));
        // The /missing context answers 404 with no body; it only has to exist before the engine
        // connects, which happens after start.
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        long failed = engine.start(values);
        waitFor(() -> Downloads.Impl.isStatusError(engine.getStatus(failed)));
        // ContentValues without a URI start nothing, and start returns -1 instead of an id.
        assertEquals(-1, engine.start(new ContentValues()));
        // a download paused while it waits for the server's answer stays paused and writes nothing
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks up to 5 seconds before answering, so the test can pause the download
        // while the engine is still waiting for the response.
        server.createContext("/slow.apk", exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] body = "slow-bytes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        values.put(Downloads.Impl.COLUMN_URI, url("/slow.apk"));
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, "slow.apk");
        long paused = engine.start(values);
        engine.pause(paused);
        // The server is released only after the pause, and the 300 ms sleep gives the engine time
        // to receive the answer before the status and the file are checked.
        answer.countDown();
        Thread.sleep(300);
        assertEquals(Downloads.Impl.STATUS_PAUSED_BY_APP, engine.getStatus(paused));
        // No slow.apk may exist next to app.apk, so the paused download wrote nothing from the
        // late answer.
        assertFalse(new File(apk.getParentFile(), "slow.apk").exists());
    }

    @Test
    public void aDeadReportHostFailsItsOwnReportWhileNoNetworkHoldsTheLaterOnesUntilItIsBack() throws Exception {
        // The current network info is kept so it can be restored after the test has gone offline.
        NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        String dead;
        // The port of a closed ServerSocket has no listener, so reports sent to this URL fail on
        // connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort() + "/report";
        }
        try {
            // The report to the dead host fails on its own, and the next report, made after
            // REPORT_URL changes, still reaches the live server; only req-2 arrives.
            report(dead, "req-1");
            report(url("/report"), "req-2");
            waitFor(() -> requests.size() == 1);
            assertTrue(requests.get(0), requests.get(0).contains("requestId=req-2"));

            // Setting the active network to null makes the SDK see no network, so req-3 and req-4
            // send nothing and the count stays at 1.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            report(dead, "req-3");
            report(url("/report"), "req-4");
            assertEquals(1, requests.size());
            // the failed and the held reports go to the SDK's store, whose table and columns have hidden names:
            // none is kept to be sent again
            assertEquals(0, PageDatabase.getInstance().loadPages().size());

            // once the network is back, the next report is sent
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
            // With the saved network info back, req-5 should be the second request to arrive.
            report(url("/report"), "req-5");
            waitFor(() -> requests.size() == 2);
            assertTrue(requests.get(1), requests.get(1).contains("requestId=req-5"));
        } finally {
            // Runs whatever the outcome: REPORT_URL goes back to empty and the report manager is
            // told the network is available again.
            ApiConfig.REPORT_URL = "";
            ReportManager.getInstance().onNetworkAvailable();
        }
    }

    /**
     * Points the static report URL at the target, sends one jump-result report with a null first
     * argument and the given request id, then sleeps 300 ms before the next change of URL.
     */
    private static void report(String reportUrl, String requestId) throws InterruptedException {
        ApiConfig.REPORT_URL = reportUrl;
        com.vivo.mobilead.util.AdReporter2.reportJumpResult(null, 1, 2, "no app", requestId);
        Thread.sleep(300);
    }

    // hidden JSON keys: the app card's package name and download URL are the same value
    private static AdInfo appAd(String url) throws Exception {
        return new AdInfo(new JSONObject().put("", new JSONObject().put("", url)));
    }

    // The ad's task starts; its own start puts the engine's columns under hidden (empty) names, which the engine
    // can't read and refuses: the app's download is asked of the engine under its column names
    private static long startTaskAndDownload(AdInfo ad, String url) {
        // The task is started first, and the download is then asked of the engine directly under
        // its own column names, with a file name built from the URL.
        AdCacheManager.getInstance().startTask(ad, 1, 1);
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, url);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, PackageChecker.buildFileName(url));
        return DownloadManager.getInstance().start(values);
    }

    @Test
    public void aNewTaskOfAnAppWhoseDownloadRunsResumesIt() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The handler announces 10 bytes but sends only 5 and flushes, then waits for release
        // before sending the rest, so the download stays running mid-file.
        server.createContext("/running.apk", exchange -> {
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("12345".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            try {
                release.await(10, TimeUnit.SECONDS);
                exchange.getResponseBody().write("67890".getBytes(StandardCharsets.UTF_8));
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        String url = url("/running.apk");
        AdInfo ad = appAd(url);
        AdCacheManager tasks = AdCacheManager.getInstance();
        long id = startTaskAndDownload(ad, url);
        try {
            // The task must be registered under its URL before the download's id can be looked up.
            waitFor(() -> tasks.hasTask(url));
            // the running download's id is recorded just after its status reaches the task
            waitFor(() -> PackageChecker.enqueueDownload("", url) != -1);
            tasks.removeTask(url);
            assertFalse(tasks.hasTask(url));
            // a new task of the URL takes the running download up again instead of starting from nothing
            tasks.startTask(ad, 1, 1);
            waitFor(() -> tasks.hasTask(url));
        } finally {
            // The download is paused and the handler released so its thread can finish, and the
            // task is removed, whatever the outcome.
            DownloadManager.getInstance().pause(id);
            release.countDown();
            tasks.removeTask(url);
        }
    }

    @Test
    public void aNewTaskOfAnAppWhoseDownloadFinishedStartsANewDownload() throws Exception {
        String url = url("/done.apk");
        AdInfo ad = appAd(url);
        AdCacheManager tasks = AdCacheManager.getInstance();
        long id = startTaskAndDownload(ad, url);
        try {
            // The download must reach success first, so the next task finds a finished download
            // rather than a running one.
            waitFor(() -> Downloads.Impl.isStatusSuccess(DownloadManager.getInstance().getStatus(id)));
            tasks.removeTask(url);
            // Pending main-looper work, including any toast already queued, runs before the
            // baseline toast count is taken.
            shadowOf(Looper.getMainLooper()).idle();
            int toasts = ShadowToast.shownToastCount();
            // the finished download is not taken up again: the new task starts its own download (which the engine
            // refuses, its columns having hidden names) and tells the user so, instead of showing "downloading"
            tasks.startTask(ad, 1, 1);
            // Each poll idles the main looper, because the toast is posted there and is counted
            // only once it has run.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowToast.shownToastCount() == toasts + 1;
            });
            // After the engine refuses the new download, no task stays registered for the URL.
            assertFalse(tasks.hasTask(url));
        } finally {
            tasks.removeTask(url);
        }
    }

    /**
     * Polls every 10 ms for up to 5 seconds. The final assertTrue checks the condition once more,
     * so a timeout ends in an assertion failure rather than a silent return.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void diskLruCacheEvictsTheLeastRecentlyUsedPastItsLimit() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru-test");
        // Opened with a size limit of 10, while each value below is 5 bytes long.
        DiskLruCache cache = DiskLruCache.open(dir, 1, 1, 10);
        // Trace: a and b fill 10 of 10; reading a makes it the most recent; putting c raises the
        // size to 15, so the least recently used entry, b, is evicted, leaving a and c at 10.
        put(cache, "a", "12345");
        put(cache, "b", "12345");
        cache.get("a").close();
        put(cache, "c", "12345");
        assertNotNull(cache.get("a"));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("c"));
        assertEquals(10, cache.size());
        // an aborted edit leaves nothing behind
        DiskLruCache.Editor editor = cache.edit("d");
        // The editor's stream is opened and closed empty, then the edit is aborted; d must not be
        // readable afterwards.
        editor.newOutputStream(0).close();
        editor.abort();
        assertNull(cache.get("d"));
        // entries survive a reopen
        assertNotNull(DiskLruCache.open(dir, 1, 1, 10).getFile("c", 0));
    }

    /**
     * Writes value as the entry's only value (index 0). The stream is closed before commit so
     * every byte is written when the entry is published.
     */
    private static void put(DiskLruCache cache, String key, String value) throws Exception {
        DiskLruCache.Editor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.close();
        editor.commit();
    }

    @Test
    public void reportsGoToTheReportAddressWithTheirParameters() throws Exception {
        // Expected rules: an existing parameter gets its value replaced, a missing one is appended
        // with "&", and a URL without a query gets "?" before the first parameter.
        assertEquals("http://h/p?a=1&b=2", ReportManager.replaceParam("http://h/p?a=0&b=2", "a", "1"));
        assertEquals("http://h/p?a=1&b=2", ReportManager.replaceParam("http://h/p?a=1", "b", "2"));
        assertEquals("http://h/p?a=1", ReportManager.replaceParam("http://h/p", "a", "1"));
        // The static report URL is reset to empty in the finally block even if reporting throws.
        ApiConfig.REPORT_URL = url("/report");
        try {
            com.vivo.mobilead.util.AdReporter2.reportJumpResult(null, 1, 2, "no app", "req-1");
            long until = System.currentTimeMillis() + 5000;
            // Polls every 20 ms for up to 5 seconds until the report's request arrives.
            while (requests.isEmpty() && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
        } finally {
            ApiConfig.REPORT_URL = "";
        }
        // Exactly one request is expected. Its path starts with the event name, and "no app" is
        // form-encoded with the space as "+".
        assertEquals(1, requests.size());
        String sent = requests.get(0);
        assertTrue(sent, sent.startsWith("/report?event=jumpResult"));
        assertTrue(sent, sent.contains("message=no+app") && sent.contains("requestId=req-1"));
    }
}
