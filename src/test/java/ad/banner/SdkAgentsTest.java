/*
 * Drives the ad layer's agents with real SDK classes under Robolectric, recording every state and
 * event callback into one ordered list whose toString each test compares. setUp builds an activity
 * and adds both listeners to the shared AdController, and tearDown removes them again. Most tests
 * first run a real load and wait for its failure. They then skip the network by handing the SDK
 * object the agent keeps a ready ad directly, open it, and click views found under the activity's
 * content view.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.base.view.card.NativeCardAdView;
import com.vivo.mobilead.unified.base.view.clickable.InterstitialClickAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdController;
import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdOpenResult;
import ad.manager.EventPayload;
import app.adhelper.view.VivoAdInitializer;

/**
 * The banner, interstitial and message agents that the ad layer (VivoAdManager2) creates: their requests run through
 * the SDK, whose answer (with no ad server here, its request error) reaches the game's ad; a ready ad opens in the
 * host's container through the SDK's views, and its show, click and close reach the game's ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class SdkAgentsTest {
    /**
     * Both listeners add to this list in arrival order. JUnit builds a new instance per test, so
     * each test starts empty and clears the list itself between phases.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Only failures and shows are recorded, so loading and success never appear in the expected
     * strings.
     */
    private final AdController.AdStateListener states = new AdController.AdStateListener() {
        public void onAdLoading() { }
        public void onAdOpenFail(int code) { events.add("fail " + code); }
        public void onAdOpenSuccess() { }
        public void onAdShow() { events.add("show"); }
    };

    private final AdController.AdEventListener engine = new AdController.AdEventListener() {
        public void onClicked(AdInfo adInfo) { events.add("click"); }
        public void onNativeLoaded(AdInfo adInfo) { }
        public void onOpenResult(AdInfo adInfo, AdOpenResult result, EventPayload payload) { events.add(result.name().toLowerCase()); }
        // STATUS_LOADED is written as ready; any other status keeps its number, which is where
        // "status 4" and "status 2" in the assertions come from.
        public void onStatusChanged(AdInfo adInfo, int status) { events.add(status == AdInfo.STATUS_LOADED ? "ready" : "status " + status); }
    };

    @Before
    public void setUp() {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController.obtain().addStateListener(states);
        AdController.obtain().addEventListener(engine);
    }

    @After
    public void tearDown() {
        // The listeners are taken straight out of the controller's lists; without this each later
        // test would add another pair and every event would be recorded more than once.
        AdController.obtain().stateListeners.remove(states);
        AdController.obtain().eventListeners.remove(engine);
    }

    /** The agent that the ad layer, started with the app, created. */
    @SuppressWarnings("unchecked")
    private static <T> T agent(String name) throws Exception {
        // The name must match a declared field of VivoAdManager2 or getDeclaredField throws
        // NoSuchFieldException; the unchecked cast only fails, with ClassCastException, where the
        // caller assigns the result to the wrong agent type.
        Field field = VivoAdManager2.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(VivoAdManager2.getInstance());
    }

    private static AdInfo gameAd(int id) throws Exception {
        // A game ad with the given id and the code id pos-<id>, so 61 gives pos-61.
        return AdInfo.fromJson(new JSONObject().put("id", id).put("codeId", "pos-" + id));
    }

    /** An ad of the SDK with one image (its keys are hidden, all ""), as the SDK's loader hands a ready ad over. */
    private static com.vivo.ad.model.AdInfo sdkAd() throws Exception {
        return new com.vivo.ad.model.AdInfo(new JSONObject().put("", new JSONObject().put("", new JSONArray().put(""))));
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so
     * callbacks posted there run. It stops at the first recorded event and returns quietly on
     * timeout, so a missing or partial answer shows up in the assertion that follows.
     */
    private void awaitEvent() throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private static MotionEvent touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the given window coordinates; the tests only check whether an
        // agent takes it.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void bannerLoadsThroughTheSdkAndShowsItsCardInTheHost() throws Exception {
        BannerAdManager agent = agent("mVivoAgent");
        agent.loadBanner(gameAd(61));
        awaitEvent();
        // the SDK's request error (40216: the ad server's address is hidden) fails the game's ad
        assertEquals("[status 4, fail 40216]", events.toString());
        events.clear();

        AdInfo adInfo = gameAd(62);
        // keep stores the SDK banner for the game ad and returns it, and onAdInfoReceived delivers
        // the ready ad as the SDK's loader would, which records ready.
        agent.keep(adInfo, new UnifiedVivoBannerAd(activity, UnifiedAdAgent.params(adInfo), agent.events(adInfo)))
                .onAdInfoReceived(sdkAd());
        agent.openBanner(adInfo, AdManager.getShared().createAdCallback(adInfo));
        NativeCardAdView card = RewardVideoViewTest.find(content(), NativeCardAdView.class);
        // Clicking the card records click; the card's last child holds the close image, whose
        // click detaches the card and records closed and status 2.
        card.performClick();
        RewardVideoViewTest.find(card.getChildAt(card.getChildCount() - 1), ImageView.class).performClick();
        assertNull(card.getParent());
        assertEquals("[ready, show, click, closed, status 2]", events.toString());
    }

    @Test
    public void interstitialCoversTheHostTakesItsTouchesAndGoesWhenItTimesOut() throws Exception {
        PlaqueAdManager agent = agent("mVivoPlaqueAgent");
        agent.loadInterstitial(gameAd(63));
        awaitEvent();
        assertEquals("[status 4, fail 40216]", events.toString());
        events.clear();

        AdInfo adInfo = openInterstitial(agent, 64);
        // Runs whatever opening queued on the main looper before the widget is looked up and
        // touches are sent.
        ShadowLooper.idleMainLooper();
        InterstitialClickAdView widget = RewardVideoViewTest.find(content(), InterstitialClickAdView.class);
        // While the interstitial is open, a touch at (10, 100) is taken by the agent.
        assertTrue(agent.dispatchTouchToAd(touch(10, 100)));
        widget.performClick();
        // the layer drops the ad that waited too long: its widget goes, and touches are no longer the ad's
        VivoAdManager2.getInstance().clearTimeOutAd(adInfo);
        assertNull(widget.getParent());
        assertFalse(agent.dispatchTouchToAd(touch(10, 100)));
        // Dropping the timed-out ad adds no closed or status event, so the list ends at the click.
        assertEquals("[ready, show, click]", events.toString());

        openInterstitial(agent, 65);
        widget = RewardVideoViewTest.find(content(), InterstitialClickAdView.class);
        // The widget's first TextView closes it: this second ad records ready and show, no click,
        // then closed and status 2.
        RewardVideoViewTest.find(widget, TextView.class).performClick();
        assertNull(widget.getParent());
        assertEquals("[ready, show, click, ready, show, closed, status 2]", events.toString());
    }

    @Test
    public void aSplashOpenedAfterTheSdkStartedLoadsThroughTheSdk() throws Exception {
        // Saved so the flag can be written back after this test's init.
        boolean started = VivoAdInitializer.getInstance().isInitSuccess();
        VivoAdInitializer.getInstance().init(RuntimeEnvironment.getApplication(), "1000");
        // Opened only after the SDK's init, so the splash goes through the SDK and fails with the
        // same request error as the other loads.
        VivoAdManager2.getInstance().openSplash(gameAd(69), activity.getPackageName());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first splash waits three seconds after the start
        awaitEvent();
        ReflectionHelpers.setField(VivoAdInitializer.getInstance(), "initSuccess", started); // the SDK starts once a run
        assertEquals("[status 4, fail 40216]", events.toString());
    }

    @Test
    public void anInterstitialWhoseAdHasNoClickUrlsStillOpens() throws Exception {
        PlaqueAdManager agent = agent("mVivoPlaqueAgent");
        AdInfo adInfo = gameAd(68);
        // This SDK ad carries an empty array where sdkAd has one entry, and the open still records
        // ready and show.
        agent.keep(adInfo, new UnifiedVivoInterstitialAd(activity, UnifiedAdAgent.params(adInfo), agent.events(adInfo)))
                .onAdInfoReceived(new com.vivo.ad.model.AdInfo(new JSONObject().put("", new JSONObject().put("", new JSONArray()))));
        agent.showAd(adInfo, AdManager.getShared().createAdCallback(adInfo));
        ShadowLooper.idleMainLooper();
        assertEquals("[ready, show]", events.toString());
    }

    /** The agent's interstitial for a game's ad, as its load makes it, gets the SDK's ready ad and opens. */
    private AdInfo openInterstitial(PlaqueAdManager agent, int id) throws Exception {
        AdInfo adInfo = gameAd(id);
        agent.keep(adInfo, new UnifiedVivoInterstitialAd(activity, UnifiedAdAgent.params(adInfo), agent.events(adInfo)))
                .onAdInfoReceived(sdkAd());
        // showAd is what records show; the returned game ad lets the caller drop it later with
        // clearTimeOutAd.
        agent.showAd(adInfo, AdManager.getShared().createAdCallback(adInfo));
        return adInfo;
    }

    @Test
    public void messageAdLoadsThroughTheSdksNativeAdAndShowsInItsContainer() throws Exception {
        NativeAdController agent = agent("mVivoNativeMAgent");
        agent.loadMsg(gameAd(66));
        awaitEvent();
        assertEquals("[status 4, fail 40216]", events.toString());
        events.clear();

        AdInfo adInfo = gameAd(67);
        // The listener the agent would give the SDK; calling onADLoaded on it with one
        // NativeResponse around sdkAd records ready without a network load.
        NativeAdListener sdk = agent.events(adInfo);
        sdk.onADLoaded(Collections.singletonList(new NativeResponse(activity, sdkAd(), sdk)));
        // The message agent opens its ad through openSplash, which places a VivoNativeAdContainer
        // under the content view; a click on its first child records click.
        agent.openSplash(adInfo, AdManager.getShared().createAdCallback(adInfo));
        ShadowLooper.idleMainLooper();
        VivoNativeAdContainer container = RewardVideoViewTest.find(content(), VivoNativeAdContainer.class);
        ((ViewGroup) container.getChildAt(0)).performClick();
        int[] at = new int[2];
        container.getLocationInWindow(at);
        // One pixel inside the container's window position, so the agent must claim the touch.
        assertTrue(agent.dispatchTouchEvent(touch(at[0] + 1, at[1] + 1)));
        ((View) container.getChildAt(1)).performClick();
        assertNull(container.getParent());
        // closed and status 2 come from the click on the container's second child, which also
        // detaches the container.
        assertEquals("[ready, show, click, closed, status 2]", events.toString());
    }
}
