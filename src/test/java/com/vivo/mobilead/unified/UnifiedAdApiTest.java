/*
 * Sends splash, float-icon and native ad requests through the SDK with no ad server and expects
 * exactly one failure callback each. Success-path callbacks call fail(), and failures go into one
 * shared list. The list is polled by sleeping and idling the main looper. The last test builds a
 * NativeResponse from an empty AdInfo and checks two things: a registered container reports one
 * show even when it is attached twice, and a tap on its button reports a click.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The game's splash, float-icon and native requests run through the SDK and, with no ad server, end in failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedAdApiTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so ad
     * views get a real window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Every failure listener adds to this one list; awaitFailure requires exactly one entry, so a
     * repeated failure callback also fails the test.
     */
    private final List<Object> failures = new ArrayList<>();

    /** The SDK is started as the program's start does. */
    @Before
    public void startSdk() {
        // Runs before each test, so each request starts with the SDK already initialised with the
        // application.
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls at most 200 times, 25 ms apart, for about 5 s. Each pass sleeps so background threads
     * can work, then idles the main looper so callbacks posted there are delivered. The loop stops
     * as soon as anything is recorded.
     */
    private void awaitFailure() throws InterruptedException {
        for (int i = 0; i < 200 && failures.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Zero entries means no failure came within the wait; two or more means the failure was
        // reported more than once.
        assertEquals(1, failures.size());
    }

    @Test
    public void splashRequestEndsInOnAdFailed() throws Exception {
        // The 3000 ms fetch timeout is shorter than the roughly 5 s awaitFailure waits, so a
        // timeout failure still arrives in time.
        new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(VivoAdError error) {
                failures.add(error);
            }

            @Override
            public void onAdReady(View view) {
                fail();
            }

            @Override
            public void onAdShow() {
                fail();
            }

            @Override
            public void onAdClick() {
                fail();
            }

            @Override
            public void onAdSkip() {
                fail();
            }

            @Override
            public void onAdTimeOver() {
                fail();
            }
        }, new AdParams.Builder("splash-pos").setFetchTimeout(3000).build()).loadAd();
        awaitFailure();
    }

    @Test
    public void floatIconRequestEndsInOnAdFailed() throws Exception {
        new UnifiedVivoFloatIconAd(activity, new AdParams.Builder("icon-pos").build(), new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdReady() {
                fail();
            }

            @Override
            public void onAdClick() {
                fail();
            }

            @Override
            public void onAdClose() {
                fail();
            }

            @Override
            public void onAdShow() {
                fail();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failures.add(error);
            }
        }).loadAd();
        awaitFailure();
    }

    /**
     * Loaded, show and click go into the caller's events list; only onNoAD writes to the shared
     * failures list.
     */
    private NativeAdListener nativeListener(final List<String> events) {
        return new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> responses) {
                events.add("loaded");
            }

            @Override
            public void onAdShow(NativeResponse response) {
                events.add("show");
            }

            @Override
            public void onClick(NativeResponse response) {
                events.add("click");
            }

            @Override
            public void onNoAD(AdError error) {
                failures.add(error);
            }
        };
    }

    @Test
    public void nativeRequestEndsInOnNoAd() throws Exception {
        new VivoNativeAd(activity, new NativeAdParams.Builder("native-pos").build(), nativeListener(new ArrayList<String>())).loadAd();
        awaitFailure();
    }

    @Test
    public void registeredNativeAdReportsOneShowAndItsClicks() {
        List<String> events = new ArrayList<>();
        // An empty AdInfo with no network request, so the response's callbacks come only from the
        // view handling below.
        NativeResponse response = new NativeResponse(activity, new AdInfo(), nativeListener(events));
        VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
        View button = new View(activity);
        container.addView(button);
        response.registerView(container, button);
        // The 100 by 100 layout gives the container a size on screen, and idling lets the show be
        // detected and reported.
        activity.setContentView(container, new FrameLayout.LayoutParams(100, 100));
        ShadowLooper.idleMainLooper();
        // Detaching and re-attaching the container must not produce a second show; the events list
        // later allows only one.
        activity.setContentView(new FrameLayout(activity));
        activity.setContentView(container);
        button.performClick();
        // Exactly two events, the show and then the click; no loaded event and no failure.
        assertEquals(2, events.size());
        assertEquals("show", events.get(0));
        assertEquals("click", events.get(1));
        assertTrue(failures.isEmpty());
    }
}
