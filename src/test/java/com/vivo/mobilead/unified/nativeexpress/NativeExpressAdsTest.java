/*
 * Loads native-express ads and checks that each fails without an ad server or without its
 * third-party SDK. It also drives the ready path by handing AdInfo objects straight to the SDK's
 * proxy and helper. One recorder listener keeps the last failure and treats any ready callback as
 * an error. Another appends every callback to an ordered events list so the show and close order
 * can be compared. The last test connects a NativeAdHelper to a WeightedSelectTask and records
 * what the selection callbacks receive.
 */
package com.vivo.mobilead.unified.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.WeightedEntry;
import com.vivo.mobilead.model.SelectResult;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;
import com.vivo.mobilead.unified.nativead.NativeAdHelper;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.WeightedSelectTask;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

/** A native-express request without an ad server or without the third-party ad SDK ends in onAdFailed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressAdsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The last error reported; reset to null between loads in one test so each assertion reads its
     * own ad's error.
     */
    private VivoAdError failure;

    /**
     * onAdReady throws, so any ad that loads successfully fails the test.
     */
    private UnifiedVivoNativeExpressAdListener recorder() {
        return new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView expressView) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                failure = error;
            }

            @Override
            public void onAdShow(VivoNativeExpressView expressView) {
            }

            @Override
            public void onAdClick(VivoNativeExpressView expressView) {
            }

            @Override
            public void onAdClose(VivoNativeExpressView expressView) {
            }
        };
    }

    /**
     * Asserts right after loadAd without idling, so it only suits ads that report failure
     * synchronously on the calling thread.
     */
    private VivoAdError load(NativeExpressAdBase ad) {
        ad.setListener(recorder());
        ad.loadAd();
        assertNotNull(failure);
        return failure;
    }

    @Test
    public void thirdPartyAdsFailWithoutTheirSdk() {
        // Each third-party loader reports its own error code; failure is cleared between the two
        // loads.
        assertEquals(402130, load(new KsFeedNativeAd(activity, new AdParams.Builder("123").build())).getCode());
        failure = null;
        assertEquals(402114, load(new ToutiaoNativeExpressAd(activity, new AdParams.Builder("123").build())).getCode());
    }

    @Test
    public void gameLoaderAdFailsWithoutAnAd() {
        // Only requires that a failure was reported; the error itself is not checked.
        load(new NativeExpressAdImpl(activity, new AdParams.Builder("123").build()));
    }

    @Test
    public void sdkAdFailsWithoutAnAdServer() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        NativeExpressAdProxy ad = new NativeExpressAdProxy(activity, new AdParams.Builder("123").build());
        ad.setListener(recorder());
        ad.loadAd();
        // The SDK request fails on a background path, so this polls for up to 200 times 25 ms,
        // idling the main looper each time.
        for (int i = 0; i < 200 && failure == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(failure);
    }

    /**
     * Callback names in the order they arrive; ready keeps the view from onAdReady so it can be
     * put on screen.
     */
    private final List<String> events = new ArrayList<>();
    private VivoNativeExpressView ready;

    private UnifiedVivoNativeExpressAdListener events() {
        return new UnifiedVivoNativeExpressAdListener() {
            public void onAdReady(VivoNativeExpressView expressView) { ready = expressView; events.add("ready"); }
            public void onAdFailed(VivoAdError error) { events.add("failed"); }
            public void onAdShow(VivoNativeExpressView expressView) { events.add("show"); }
            public void onAdClick(VivoNativeExpressView expressView) { events.add("click"); }
            public void onAdClose(VivoNativeExpressView expressView) { events.add("close"); }
        };
    }

    /** A ready SDK ad: its express view tells its show once it is on screen, and its close control its close. */
    @Test
    @Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
    public void sdkAdsExpressViewTellsItsShowAndClose() throws Exception {
        NativeExpressAdProxy ad = new NativeExpressAdProxy(activity, new AdParams.Builder("123").build());
        ad.setListener(events());
        // Feeding an AdInfo from empty JSON straight to the proxy skips the request. onAdReady
        // must fire during this call, or ready is still null on the next line.
        ad.onAdInfoReceived(new AdInfo(new JSONObject()), 0);
        activity.setContentView(ready);
        // The close control is found as a TextView inside the express view's second child; the
        // expected order is ready, then show from attaching, then close.
        RewardVideoViewTest.find(ready.getChildAt(1), TextView.class).performClick();
        assertEquals("[ready, show, close]", events.toString());
    }

    /**
     * Every entry has weight 1, so the two sources below differ only in id and priority.
     */
    private static WeightedEntry entry(int id, int priority) {
        WeightedEntry entry = new WeightedEntry();
        entry.id = id;
        entry.priority = priority;
        entry.weight = 1;
        return entry;
    }

    /** The SDK's answer hands its source preference and token to the pick among sources. */
    @Test
    @Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
    public void sdkAnswersPreferenceAndTokenReachThePick() throws Exception {
        HashMap<Integer, WeightedEntry> entries = new HashMap<>();
        entries.put(AdConstants.SOURCE_VIVO, entry(AdConstants.SOURCE_VIVO, 2));
        entries.put(AdConstants.SOURCE_TT, entry(AdConstants.SOURCE_TT, 1));
        HashMap<Integer, Object> sources = new HashMap<>();
        sources.put(AdConstants.SOURCE_VIVO, "vivo");
        sources.put(AdConstants.SOURCE_TT, "tt");
        final List<Object> picked = new ArrayList<>();
        // The sources map each id to a placeholder object.
        WeightedSelectTask<Object> pick = new WeightedSelectTask<>(entries, sources, "", "");
        // Records in call order: the finished id from onFinish, the token from onResult, and the
        // code from onSelected.
        pick.setCallback(new WeightedSelectTask.SelectCallback() {
            public void onFinish(Integer id) { picked.add(id); }
            public void onResult(SelectResult result) { picked.add(result.token); }
            public void onSelected(int code, String message) { picked.add(code); }
        });
        NativeAdHelper helper = new NativeAdHelper(activity, new AdParams.Builder("123").build(), events());
        helper.setResultListener(pick);
        // The other source answers successfully first, so the pick already has a competing result
        // when the SDK's answer arrives.
        pick.onResult(new AdErrorBuilder().setSource(AdConstants.SOURCE_TT).setSuccess(true));
        // the SDK's ad prefers its own source (show priority [1]) over the better-ranked other one
        AdInfo adInfo = new AdInfo(new JSONObject().put("", new JSONArray().put(AdConstants.SOURCE_VIVO)));
        helper.onAdInfoReceived(adInfo, 0);
        // Exactly two entries: the token, equal to adInfo.getAppName(), and then the finished id
        // SOURCE_VIVO. onSelected must not be called.
        assertEquals("[" + adInfo.getAppName() + ", " + AdConstants.SOURCE_VIVO + "]", picked.toString());
    }
}
