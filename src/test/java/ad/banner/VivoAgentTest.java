/*
 * Uses Robolectric to call the SdkBridge JSON entry points that the game uses, and records
 * AdController state events. In the first test, a request sent before the SDK has started only
 * stores the ad and reports loading. An interstitial request that carries an app id then starts
 * VivoAdInitializer and returns 1. In the second test, checkAdReady stores the ad and reports
 * loading once the main looper has run for 100 ms.
 */
package ad.banner;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdController;
import ad.manager.AdManager;
import app.adhelper.view.VivoAdInitializer;
import com.ads.SdkBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoAgentTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Creates and resumes an activity first, then records every state, loading included.
     */
    private void listen() {
        Robolectric.buildActivity(Activity.class).setup();
        AdController.obtain().addStateListener(new AdController.AdStateListener() {
            public void onAdLoading() { events.add("loading"); }
            public void onAdOpenFail(int code) { events.add("fail " + code); }
            public void onAdOpenSuccess() { events.add("success"); }
            public void onAdShow() { events.add("show"); }
        });
    }

    /** The network's name is hidden (""), so the game's ads of source "" go to the vivo agent the start registers. */
    @Test
    public void aVivoAdWaitsForTheSdkThatTheAnswerWithTheAppIdStarts() {
        listen();
        SdkBridge.requestAd("{\"id\":\"41\",\"source\":\"\"}");
        // A request on its own doesn't start the SDK.
        assertFalse(VivoAdInitializer.getInstance().isInitSuccess());
        // This JSON adds the app id field, which is what starts the initializer.
        assertEquals(1, SdkBridge.tryShowInterstitial("{\"\":\"app1\",\"id\":\"42\",\"source\":\"\"}"));
        assertTrue(VivoAdInitializer.getInstance().isInitSuccess());
        // Both ads are stored under their numeric ids.
        assertTrue(AdManager.getShared().getAdInfo(41) != null && AdManager.getShared().getAdInfo(42) != null);
        // Each call reports loading once, with no fail or show.
        assertEquals(Arrays.asList("loading", "loading"), events);
    }

    @Test
    public void theGameAskingWhetherAnAdIsReadyReportsAndOpensIt() {
        listen();
        SdkBridge.checkAdReady("{\"id\":\"43\",\"source\":\"\"}");
        // Runs the work that checkAdReady posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AdManager.getShared().getAdInfo(43) != null);
        assertEquals(Arrays.asList("loading"), events);
    }
}
