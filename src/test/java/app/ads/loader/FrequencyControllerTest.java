/*
 * Tests how the ad frequency rules decide whether an ad may open and when a shown ad closes, all
 * through the global AdGlobals.adConfig and the main looper. setUp waits for event threads left by
 * earlier tests, clears KvStore and builds a fresh ConfigData with minLevel 2 and maxLevel 5,
 * leaving adConfig null so each test installs it itself. The key and item helpers add scene and
 * ad-type entries to that config, showNativeView registers a view whose show() records its id, and
 * idle advances the looper clock so delayed closes run. The tests share one KvStore counter, so
 * the wait and the clear must come before each test.
 */
package app.ads.loader;

import android.app.Activity;
import android.os.Looper;

import com.ads.SdkBridge;
import com.components.ComponentCacheImpl;
import com.sdk.analytics.AnalyticsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ad.view.base.AdEventHandler;
import ad.view.base.CloseListener;
import app.analytics.spi.AnalyticsClient;
import app.listeners.ListenerRegistry;
import app.sdk.core.EventAgent;
import app.util.KvStore;
import bridge.service.model.ConfigData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The program's hidden strings are "" at run time: every config key, counter key and type name is "", so the
// name "" is the excluded activity and one counter counts both caps.
@RunWith(RobolectricTestRunner.class)
public class FrequencyControllerTest {
    /**
     * Rebuilt in setUp for every test; key and item add entries to it, and a test hands it to
     * AdGlobals.adConfig.
     */
    private ConfigData config;
    /**
     * Ids whose handler had show() called, in call order; the tests read an entry here as that
     * view having been closed.
     */
    private final List<Integer> closedViews = new ArrayList<>();
    /**
     * Values that the AnalyticsClient callback hands back through told::add.
     */
    private final List<Integer> told = new ArrayList<>();

    // Events that earlier tests sent are still dispatched on EventAgent's and AnalyticsManager's threads, whose
    // counters and adapters write the same "" key: wait until those threads idle before the store is cleared.
    public static void awaitEventDispatch() throws InterruptedException {
        // One 5 second deadline covers all threads together, so a thread that never settles delays
        // the test by 5 seconds at most.
        long end = System.currentTimeMillis() + 5000;
        // Only threads alive in this snapshot are checked; a thread started afterwards is not
        // waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // A thread counts as busy while any frame on its stack belongs to an inner class of
            // EventAgent or AnalyticsManager and it is not in WAITING; TIMED_WAITING and BLOCKED
            // still count as busy.
            while (Arrays.stream(thread.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(EventAgent.class.getName() + "$")
                            || f.getClassName().startsWith(AnalyticsManager.class.getName() + "$"))
                    && thread.getState() != Thread.State.WAITING && System.currentTimeMillis() < end) {
                // Polls every 10 ms until the thread idles or the deadline passes.
                Thread.sleep(10);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // The wait must come first: clearing KvStore while a late event is still writing would let
        // that write land in this test's counts.
        awaitEventDispatch();
        KvStore.clear();
        config = new ConfigData(new JSONObject());
        config.minLevel = 2;
        config.maxLevel = 5;
        config.items = config.new ItemList(new JSONArray());
        // With no config installed, validateAnalyticsEvent answers 0.
        AdGlobals.adConfig = null;
    }

    /**
     * Registers an empty KeyInfo under name in config.keyMap and returns it, so the test can set
     * count or order on that scene.
     */
    private ConfigData.KeyInfo key(String name) throws Exception {
        ConfigData.KeyInfo info = config.new KeyInfo(new JSONObject());
        config.keyMap.put(name, info);
        return info;
    }

    /**
     * Like key, but for the item list's itemsByName, where an ad type's floor and rate are set.
     */
    private ConfigData.ItemInfo item(String name) throws Exception {
        ConfigData.ItemInfo info = config.new ItemInfo(new JSONObject());
        config.items.itemsByName.put(name, info);
        return info;
    }

    private void showNativeView(final int id) {
        // The handler stands in for a native ad view under id; only show() does anything,
        // appending id to closedViews.
        AdManager.getShared().getNativeAdController().putBaseNativeView(id, new AdEventHandler() {
            public void setCloseListener(CloseListener closeListener) {
            }

            public void show() {
                closedViews.add(id);
            }

            public void onClick() {
            }

            public void bindAd(AdViewHost adViewHost) {
            }
        });
    }

    private void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that fall due, so a
        // delayed close happens only while a test idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void capsAllowAdsUntilTheShownAdsReachTheDailyCapAndShownAdsCloseThemselves() {
        // Registering ComponentCacheImpl is what lets ListenerRegistry.find return an
        // AnalyticsClient here.
        ListenerRegistry.register(new ComponentCacheImpl());
        AnalyticsClient client = ListenerRegistry.find(AnalyticsClient.class);
        client.flush();
        assertEquals(0, SdkBridge.validateAnalyticsEvent("", ""));

        AdGlobals.adConfig = config;
        // With config installed and nothing counted yet, the ad is allowed.
        assertEquals(1, SdkBridge.validateAnalyticsEvent("", ""));
        showNativeView(7);
        // send reports the ad with id 7 and passes 7 back through told::add; after 10 ms of looper
        // time, view 7's show() has been called.
        client.send(told::add, 7, "game", "banner");
        idle(10);
        assertTrue(closedViews.contains(7));
        assertTrue(told.contains(7));
        // One counted ad is still below minLevel 2, so another ad is allowed.
        assertEquals(1, SdkBridge.validateAnalyticsEvent("", ""));

        // A second counted ad brings the shared counter to 2, meeting minLevel, so validation now
        // answers 0.
        client.logEvent(8, "game", "banner");
        idle(10);
        assertEquals(0, SdkBridge.validateAnalyticsEvent("", ""));
    }

    @Test
    public void closeDelayComesFromTheSceneElseItsAdTypeElseTheActivityRange() throws Exception {
        AdGlobals.adConfig = config;
        // Scene "game" sets 3 seconds itself; scene "other" has no entry, so view 2 falls back to
        // the banner type's floor of 2 seconds.
        key("game").count = 3;
        item("banner").floor = 2;
        showNativeView(1);
        showNativeView(2);
        FrequencyController.scheduleFinish(null, 1, "game", "banner");
        FrequencyController.scheduleFinish(null, 2, "other", "banner");
        // At 1900 ms nothing is due, by 2100 ms only view 2 has closed, and by 3100 ms view 1 has
        // closed as well.
        idle(1900);
        assertTrue(closedViews.isEmpty());
        idle(200);
        assertTrue(closedViews.contains(2) && !closedViews.contains(1));
        idle(1000);
        assertTrue(closedViews.contains(1));

        // With an activity passed, it is expected to finish between 900 and 1100 ms, which matches
        // secondary.min of 1 rather than the banner floor of 2 that is still set.
        config.secondary = config.new RangeInfo(new JSONObject());
        config.secondary.min = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrequencyController.scheduleFinish(new WeakReference<>(activity), 3, "", "banner");
        idle(900);
        assertFalse(activity.isFinishing());
        idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showRateOfASceneFallsBackToItsAdTypeAndYieldsToTheCaps() throws Exception {
        AdGlobals.adConfig = config;
        // order is the scene's show rate: 100 shows, 0 does not, and -1 defers to the banner
        // type's rate of 100.
        key("always").order = 100;
        key("never").order = 0;
        key("byType").order = -1;
        item("banner").rate = 100;
        assertEquals(1, SdkBridge.validateAnalyticsEvent("always", "banner"));
        assertEquals(0, SdkBridge.validateAnalyticsEvent("never", "banner"));
        assertEquals(1, SdkBridge.validateAnalyticsEvent("byType", "banner"));
        // A maxLevel of 0 is reached at once, so the cap blocks even the scene whose rate is 100.
        config.maxLevel = 0;
        assertEquals(0, SdkBridge.validateAnalyticsEvent("always", "banner"));
    }
}
