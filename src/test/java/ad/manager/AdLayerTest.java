/*
 * Checks the ad layer end to end. A TestAgent is registered under the network name test on the
 * shared AdManager, and two listeners on the shared AdController write into one events list.
 * forwardAdEvent routes a parsed ad to the agent whose name matches its source. The agent's loadAD
 * calls onReady and its openAD calls onShown synchronously, so one forward yields load then open.
 * Native content attached during load leads to native screens. Later tests build screens directly
 * and check that each close detaches its view and reports CLOSED.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import app.analytics.spi.LegacyCallback;
import app.listeners.ListenerRegistry;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.nativead.view.JsonLayoutAdView;
import ad.nativead.view.NativeAdOverlayView;
import ad.nativead.view.NativeAdView2;
import ad.nativead.view.NativeMsgView;
import ad.view.base.NativeAdView;
import app.ads.nativead.NativeAdContent;
import app.analytics.spi.ActivityLifecycleHooks;
import app.ads.service.AdServiceImpl;
import app.imagecache.ImageCache;

import static app.ads.sdk.nativead.view.NativeAdView.activeAds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    /** A network agent for the network "test": it loads (with native content when it has some) and shows. */
    static class TestAgent extends BaseAdAgent {
        /**
         * Lifecycle calls add create, resume and pause, and ad calls add load and open, all in the
         * order received.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When set, loadAD attaches it before onReady, so the ad arrives ready with native
         * content; left null, the ad stays a plain one.
         */
        NativeAdContent content;

        @Override
        public String getName() {
            // Matched against an ad's source: ads with source test come here, while a source with
            // no registered agent, such as none, fails.
            return "test";
        }

        @Override
        public void checkAD(AdInfo adParam) {
        }

        @Override
        public boolean init(Activity activity) {
            calls.add("create");
            return true;
        }

        @Override
        public void onResume() {
            calls.add("resume");
        }

        @Override
        public void onPause() {
            calls.add("pause");
        }

        @Override
        public void loadAD(AdInfo adParam) {
            calls.add("load");
            if (content != null) {
                // Attached first so the content is already on the ad when onReady runs.
                adParam.attachContent(content);
            }
            adParam.onReady();
        }

        @Override
        public void openAD(AdInfo adParam, AdContainer container) {
            calls.add("open");
            // Reports the show at once, which records OPENED and show right after loading.
            adParam.onShown();
        }
    }

    private final List<String> events = new ArrayList<>();
    private final TestAgent agent = new TestAgent();
    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        AdManager.getShared().registerAgent(agent);
        AdController.obtain().addStateListener(new AdController.AdStateListener() {
            public void onAdLoading() { events.add("loading"); }
            public void onAdOpenFail(int code) { events.add("fail " + code); }
            public void onAdOpenSuccess() { events.add("success"); }
            public void onAdShow() { events.add("show"); }
        });
        AdController.obtain().addEventListener(new AdController.AdEventListener() {
            public void onClicked(AdInfo adInfo) { events.add("clicked " + adInfo.getId()); }
            public void onNativeLoaded(AdInfo adInfo) { events.add("native " + adInfo.getId()); }
            public void onOpenResult(AdInfo adInfo, AdOpenResult result, EventPayload payload) {
                events.add(result + " " + adInfo.getId());
            }
            public void onStatusChanged(AdInfo adInfo, int status) { }
        });
    }

    private static AdInfo ad(String json) {
        // The first ad parsed from the JSON; the tests pass a single object.
        return AdManager.getShared().parseAdInfos(json).get(0);
    }

    @Test
    public void theAdServiceStartsTheAdCoreAndPassesTheActivityLifecycleStraight() {
        assertTrue(ListenerRegistry.find(LegacyCallback.class) instanceof AdServiceImpl);
        // Create, resume and pause of the activity reach the agent exactly once each, in that
        // order.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(Arrays.asList("create", "resume", "pause"), agent.calls);
    }

    @Test
    public void anAdGoesToTheAgentOfItsNetworkAndItsEventsFanOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent.calls.clear();
        // The tip text in the JSON, Tip, is expected in tv_tip of the controller's adView, which
        // is attached while the ad is open.
        AdInfo info = ad("{\"id\":\"7\",\"source\":\"test\",\"placement\":\"level\",\"\":\"Tip\"}");
        AdController.obtain().forwardAdEvent(info);
        assertEquals(Arrays.asList("load", "open"), agent.calls);
        TextView tip = AdController.obtain().adView.findViewById(com.jh.bjhcrmj.vivo.R.id.tv_tip);
        assertEquals("Tip", tip.getText().toString());
        assertTrue(AdController.obtain().adView.getParent() != null);
        AdController.obtain().hideTipView("");
        assertNull(AdController.obtain().adView.getParent());

        // The click records clicked 7. The close records CLOSED 7 and removes the ad from the
        // manager, leaving a revenue of 0 for its id.
        info.onClicked();
        info.close();
        assertNull(AdManager.getShared().getAdInfo(7));
        assertEquals(0, com.ads.SdkBridge.getAdRevenue(7));
        // No agent is named none, so this forward records loading then fail -1, and the ad is not
        // kept.
        AdController.obtain().forwardAdEvent(ad("{\"id\":\"8\",\"source\":\"none\"}"));
        assertEquals(Arrays.asList("loading", "OPENED 7", "show", "clicked 7", "CLOSED 7", "loading", "fail -1"),
                events);
        assertNull(AdManager.getShared().getAdInfo(8));
    }

    @Test
    public void nativeContentIsShownOnItsScreenAndItsCloseButtonClosesTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent.calls.clear();
        AdInfo info = ad("{\"id\":\"9\",\"source\":\"test\"}");
        agent.content = new NativeAdContent(app, info);
        agent.content.setTitle("Game");
        agent.content.setBigBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        AdController.obtain().forwardAdEvent(info);
        // Advances the main looper 200 ms so work posted on the native path runs before the screen
        // is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The newest screen is the last child of the content view.
        View screen = content.getChildAt(content.getChildCount() - 1);
        assertTrue(screen instanceof NativeAdOverlayView);
        ((NativeAdOverlayView) screen).closeView.performClick();
        assertNull(screen.getParent());
        assertNull(AdManager.getShared().getNativeAdController().getBaseNativeViewById(9));
        // A native ad records native 9 where a plain ad records OPENED and show, then CLOSED 9 on
        // close.
        assertEquals(Arrays.asList("loading", "native 9", "CLOSED 9"), events);
    }

    @Test
    public void aNativeAdRenderedIntoTheAdLayoutClosesThroughTheController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        agent.calls.clear();
        AdInfo info = ad("{\"id\":\"11\"}");
        NativeAdContent content = new NativeAdContent(app, info);
        content.setBigBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // loadAd on the controller with content goes past the agents: the ad has no source, and
        // the screen it adds is a JsonLayoutAdView.
        AdController.obtain().loadAd(content, "scene");
        ViewGroup layout = activity.findViewById(android.R.id.content);
        View screen = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(screen instanceof JsonLayoutAdView);

        // Closing by id through the native controller detaches the screen and reports only CLOSED
        // 11.
        AdManager.getShared().getNativeAdController().closeNativeAdById(11);
        assertNull(screen.getParent());
        assertEquals(Arrays.asList("CLOSED 11"), events);
    }

    @Test
    public void eachScreenWithACloseButtonClosesItsAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pre-incremented per screen, so the three screens get ids 31, 32 and 33 in list order.
        int id = 30;
        for (Class<? extends NativeAdView> screen : Arrays.asList(NativeAdView2.class, NativeMsgView.class,
                app.ads.sdk.nativead.view.NativeAdView.class)) {
            AdInfo info = ad("{\"id\":\"" + (++id) + "\"}");
            NativeAdContent content = new NativeAdContent(app, info);
            content.setBigBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            NativeAdView view;
            try {
                // Each screen class needs a public (Context, NativeAdContent) constructor; a
                // reflection failure fails the test as an AssertionError.
                view = screen.getConstructor(Context.class, NativeAdContent.class).newInstance(activity, content);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            view.bindAd(AdManager.getShared().createAdCallback(info));
            assertTrue(view.getParent() != null);
            // Screens have either close_view or mix_img_close, and the first one found is clicked.
            View close = view.findViewById(com.jh.bjhcrmj.vivo.R.id.close_view);
            (close != null ? close : view.findViewById(com.jh.bjhcrmj.vivo.R.id.mix_img_close)).performClick();
            assertNull(screen.getSimpleName(), view.getParent());
            // activeAds is the static list of open screens, and a closed screen must leave it.
            assertFalse(activeAds.contains(view));
        }
        assertEquals(Arrays.asList("CLOSED 31", "CLOSED 32", "CLOSED 33"), events);
        // the message screen widened the game's layout for its ad; the close gives the layout its own width back
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(android.R.id.content).getLayoutParams().width);
    }

    @Test
    public void aMediaAdShowsItsMediaViewAcrossTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdContent content = new NativeAdContent(app, ad("{\"id\":\"40\",\"style\":\"9\"}"));
        View media = new View(activity);
        content.setMediaView(media);
        app.ads.sdk.nativead.view.NativeAdView view = new app.ads.sdk.nativead.view.NativeAdView(activity, content);
        // Measured at exactly 300 by 100, then laid out at that size; the media view must take
        // more than half of each side, over 150 by 50.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        assertTrue(String.valueOf(media.getWidth()), media.getWidth() > 150 && media.getHeight() > 50);
    }

    @Test
    public void anAdImageThatCannotBeFetchedIsReportedToItsCaller() {
        List<String> errors = new ArrayList<>();
        // The key is not a fetchable address, so only onError fires, with the key passed back
        // unchanged.
        ImageCache.getDefault().fetchImage(app, "no address", new ImageCache.ImageCallback() {
            public void onBitmap(String key, Bitmap bitmap) { errors.add("bitmap " + key); }
            public void onError(String key, String error) { errors.add("error " + key); }
        });
        // Idling the main looper lets the fetch's callback be delivered before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error no address"), errors);
    }
}
