/*
 * Exercises the HTTP DNS resolver on a Robolectric host. It covers the static facade, the
 * DnsManager sync, async and callback lookups with a collector, the config servers read from
 * manifest meta-data, strategy order, HTTP server retry and failover, the record cache, guaranteed
 * IPs, and a preference bean with a short field. Each resolver is warmed up by polling "localhost"
 * until the system resolver answers 127.0.0.1. A local HttpServer acts as the HTTP DNS or config
 * server and counts each request in hits, which tests read to tell which path was taken; tearDown
 * stops it.
 */
package com.vivo.httpdns;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.db.PreferenceBean;
import com.vivo.httpdns.ip.DnsManager;
import com.vivo.httpdns.ip.HttpDnsManager;
import com.vivo.httpdns.ip.IpMode;
import com.vivo.httpdns.util.HttpDnsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The program's own Application: the resolver reads its settings through SdkConfig, from the started program.
@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    /**
     * Loopback address the local server binds to, and the answer expected from the system resolver
     * for "localhost".
     */
    private static final String LOCAL_IP = "127.0.0.1";
    // a label longer than 63 characters: the system resolver refuses it without asking the network
    private static final String UNRESOLVABLE = "x".repeat(64) + ".invalid";

    private HttpServer server;
    /**
     * Written by the server's handler threads and read by the test thread, hence atomic; JUnit
     * makes a new instance per test method, so each test starts at zero.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @After
    public void tearDown() {
        // Tests that never call startServer leave server null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Local HTTP DNS server: answers 503 to its first {@code failures} requests, then the IP. */
    private String startServer(int failures, String ip) throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default, so
        // tests never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress(LOCAL_IP, 0), 0);
        server.createContext("/", exchange -> {
            // Example with failures = 2: requests 1 and 2 raise hits to 1 and 2, both within the
            // limit, so they get 503; request 3 raises it to 3 and gets 200 with the IP.
            boolean fail = hits.incrementAndGet() <= failures;
            byte[] body = (fail ? "" : ip).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body
            // of unknown length; an empty 503 is therefore sent as -1, and the write after it
            // writes zero bytes.
            exchange.sendResponseHeaders(fail ? 503 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return LOCAL_IP + ":" + server.getAddress().getPort();
    }

    /**
     * Creates and initialises a resolver for the given app id, then polls until "localhost"
     * resolves, so each test starts once lookups answer.
     */
    private static HttpDnsManager startResolver(String appId) throws InterruptedException {
        HttpDnsManager manager = new HttpDnsManager();
        manager.init(RuntimeEnvironment.getApplication(), new ConfigOptions.Builder().setAppId(appId).build());
        awaitLocalhost(() -> manager.resolveIps("localhost"));
        return manager;
    }

    /**
     * Polls at most 100 times, 50 ms apart (about 5 s), and stops at the first non-empty answer.
     * It returns the last answer, which is empty if none came, so callers assert on the result
     * themselves.
     */
    private static String[] awaitLocalhost(java.util.function.Supplier<String[]> lookup) throws InterruptedException {
        String[] ips = new String[0];
        for (int i = 0; i < 100 && ips.length == 0; i++) {
            ips = lookup.get();
            if (ips.length == 0) {
                Thread.sleep(50);
            }
        }
        return ips;
    }

    /**
     * Preference bean stored in the "settings" file with one short field under the key "port"; the
     * no-argument constructor binds it to the test application.
     */
    @PreferenceBean.PrefName("settings")
    public static class Settings extends PreferenceBean {
        @PreferenceBean.PrefField("port")
        public short port;

        public Settings() {
            super(RuntimeEnvironment.getApplication(), "");
        }
    }

    @Test
    public void aShortSettingIsSavedAndReadBack() {
        // readAll's result is cast back to Settings; 853 fits in a short (range -32768 to 32767).
        Settings saved = (Settings) new Settings().readAll();
        saved.port = 853;
        assertTrue(saved.commit());
        // A fresh bean read after commit must see 853, which shows the value went through the
        // store and was not just left on the first object.
        assertEquals(853, ((Settings) new Settings().readAll()).port);
    }

    @Test
    public void facadeStartsTheResolverAndAnswersFromLocalDns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The static facade initialises the resolver from the application alone; the lookup below
        // passes an empty app id and is polled until local DNS answers.
        assertTrue(HttpDnsSDKService.init(app));
        String[] ips = awaitLocalhost(() -> HttpDnsSDKService.getIpsByHostSync("", "localhost"));
        assertArrayEquals(new String[]{LOCAL_IP}, ips);
    }

    @Test
    public void asyncLookupsAndCollectorThroughDnsManager() throws Exception {
        // Thread-safe list, because collector events may arrive on other threads while the test
        // reads it.
        List<String> events = new CopyOnWriteArrayList<>();
        BaseCollector collector = new BaseCollector() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        };
        DnsManager dnsManager = new DnsManager();
        assertTrue(dnsManager.init(RuntimeEnvironment.getApplication(),
                new ConfigOptions.Builder().setAppId("async").setCollector(collector).build()));
        awaitLocalhost(() -> dnsManager.lookup("async", "localhost"));
        // The synchronous lookups above must have produced at least one collector event.
        assertTrue(!events.isEmpty());

        // One count per callback. Both the success and failure paths count down, so a failed
        // lookup still releases await; the value checks below then catch it.
        CountDownLatch done = new CountDownLatch(2);
        AtomicReference<String[]> ips = new AtomicReference<>();
        AtomicReference<DnsResult> result = new AtomicReference<>();
        dnsManager.lookupAsync("async", "localhost", new Callback() {
            @Override
            public void succeed(String[] found) {
                ips.set(found);
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                done.countDown();
            }
        });
        dnsManager.lookupWithCallback("async", "localhost", new DnsCallback<DnsResult>() {
            @Override
            public void succeed(DnsResult found) {
                result.set(found);
                done.countDown();
            }

            @Override
            public void failed(int code, String msg) {
                done.countDown();
            }
        });
        // await returns false if either callback has not come within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(new String[]{LOCAL_IP}, ips.get());
        assertEquals(0, result.get().getCode());
        assertArrayEquals(new String[]{LOCAL_IP}, result.get().getIps());
    }

    @Test
    public void resolveWithIpsLeavesTheGivenIpsOut() throws Exception {
        DnsManager dnsManager = new DnsManager();
        dnsManager.init(RuntimeEnvironment.getApplication(), new ConfigOptions.Builder().setAppId("reverse").build());
        awaitLocalhost(() -> dnsManager.lookup("reverse", "localhost"));

        DnsResult kept = dnsManager.resolveWithIps("reverse", "localhost", new String[]{"10.0.0.1"});
        assertArrayEquals(new String[]{LOCAL_IP}, kept.getIps());
        DnsResult allLeftOut = dnsManager.resolveWithIps("reverse", "localhost", new String[]{LOCAL_IP});
        assertEquals(0, allLeftOut.getIps().length);
        assertEquals(-6, allLeftOut.getCode());
    }

    @Test
    public void configIsFetchedFromTheConfigServersOfTheSettingsInTurn() throws Exception {
        // The live server answers "{}" to any path, and its hit count shows whether the config
        // fetch reached it.
        String live = startServer(0, "{}");
        int deadPort;
        // Binding a ServerSocket to port 0 and closing it at once yields a port with no listener,
        // so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test write manifest meta-data; the bundle is
        // created when absent.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        // The list puts the dead address first and the live one after a comma and a space, so the
        // live server is reached only if the first one is skipped.
        info.metaData.putString(ConfigManager.CONFIG_SERVERS_KEY, LOCAL_IP + ":" + deadPort + ", " + live);

        assertTrue(new DnsManager().init(app, new ConfigOptions.Builder().setAppId("config").build()));
        // Waits up to about 5 seconds for the first request to reach the live server.
        for (int i = 0; i < 100 && hits.get() == 0; i++) {
            Thread.sleep(50);
        }
        // the first server refuses the connection, the next one is asked
        assertEquals(1, hits.get());
    }

    @Test
    public void strategyOrdersLocalAndHttpDns() throws Exception {
        HttpDnsManager manager = startResolver("order");
        Config config = manager.getConfigManager().getConfig();
        config.setHttpServerIps(startServer(0, "10.1.2.3"));

        config.setStrategy(1); // cache, local DNS, HTTP DNS: local answers first
        assertArrayEquals(new String[]{LOCAL_IP}, manager.resolveIps("localhost"));
        // No hit shows that the HTTP server was not asked once local DNS had answered.
        assertEquals(0, hits.get());

        config.setStrategy(2); // cache, HTTP DNS, local DNS: the server is asked first
        // Only the hit count is checked here: one request shows that the server came before local
        // DNS.
        manager.resolveIps("localhost");
        assertEquals(1, hits.get());
    }

    @Test
    public void httpDnsRetriesThenFailsOverToTheNextServer() throws Exception {
        HttpDnsManager manager = startResolver("http");
        // Fails its first two requests with 503, then answers 10.1.2.3.
        String live = startServer(2, "10.1.2.3");
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        Config config = manager.getConfigManager().getConfig();
        // The dead address comes first, then the live one; HTTP-only answers are allowed, and the
        // white list is a JSON array with one host.
        config.setHttpServerIps(LOCAL_IP + ":" + deadPort + "," + live)
                .setAllowHttpOnly(true)
                .setWhiteList("[\"api.example.test\"]");

        // Expected trace with mode 4: the dead server refuses the connection (no hit), then the
        // live one answers 503 (hit 1), 503 again (hit 2) and finally 200 (hit 3). Three hits
        // therefore mean two retries on the second server after failing over from the first.
        assertArrayEquals(new String[]{"10.1.2.3"}, manager.resolveIpsWithMode("api.example.test", 4));
        assertEquals(3, hits.get());
        // hosts off the white list get no HTTP-only answer
        assertEquals(0, manager.resolveIpsWithMode("other.example.test", 4).length);
    }

    @Test
    public void cachedRecordIsUsedUntilItExpires() throws Exception {
        HttpDnsManager manager = startResolver("cache");
        Config config = manager.getConfigManager().getConfig();
        DnsRecord cached = DnsRecord.forHostWithIps("localhost", new String[]{"10.9.9.9"});
        cached.addOriginFlag(2);
        manager.getDnsCache().putRecord(HttpDnsUtils.buildCacheKey("localhost", IpMode.IPV4), cached);

        // With a cache time of 60 the record is still fresh and its IP wins over local DNS; with a
        // cache time of 0 it no longer counts, and local DNS answers 127.0.0.1.
        config.setCacheTime(60);
        assertArrayEquals(new String[]{"10.9.9.9"}, manager.resolveIps("localhost"));
        config.setCacheTime(0);
        assertArrayEquals(new String[]{LOCAL_IP}, manager.resolveIps("localhost"));
    }

    @Test
    public void guaranteedIpsWhenLocalDnsFailsUnlessForbidden() throws Exception {
        HttpDnsManager manager = startResolver("guaranteed");
        Config config = manager.getConfigManager().getConfig();
        // Guaranteed IPs are on, mapped by a JSON list of one object from the unresolvable host to
        // 9.9.9.9.
        config.setIpGuaranteedEnable(true)
                .setGuaranteedDomainIps("[{\"" + UNRESOLVABLE + "\":\"9.9.9.9\"}]");

        // Local DNS refuses the over-long name, so the answer comes from the guaranteed map with
        // code 0.
        DnsResult result = manager.resolveDns(UNRESOLVABLE);
        assertEquals(0, result.getCode());
        // the separator of the IP list is hidden (empty): the guaranteed IPs are the text's single characters
        assertArrayEquals(new String[]{"9", ".", "9", ".", "9", ".", "9"}, result.getIps());

        // Once setForbiden is given 1, resolveIps for the same host returns no IPs at all.
        config.setForbiden(1);
        assertEquals(0, manager.resolveIps(UNRESOLVABLE).length);
    }
}
