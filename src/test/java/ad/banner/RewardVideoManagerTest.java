/*
 * Uses Robolectric to run two reward-video tests that record events as strings in a list. The
 * first test loads an ad through RewardVideoManager with no ad server and polls the main looper
 * until a state event arrives. The second test drives the SDK's UnifiedVivoRewardVideoAd directly:
 * it hands the ad an ad info, shows it, builds the reward page from the intent the shadow records,
 * and advances the clock past the reward time. The shadow in Config replaces a class with the one
 * from RewardVideoViewTest.
 */
package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdController;
import ad.manager.AdInfo;

/** The game's reward video: its request runs through the SDK's reward ad; a ready ad's page pays the reward. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class RewardVideoManagerTest {
    /**
     * JUnit makes a new test instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * setup runs create, start and resume, so this activity can start the reward page.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void videoRequestWithNoAdServerFailsTheGamesAd() throws Exception {
        // A plain listener that records each state as a string; onAdLoading is not recorded, so
        // only the outcome counts.
        AdController.obtain().addStateListener(new AdController.AdStateListener() {
            public void onAdLoading() { }
            public void onAdOpenFail(int code) { events.add("fail " + code); }
            public void onAdOpenSuccess() { events.add("success"); }
            public void onAdShow() { events.add("show"); }
        });
        RewardVideoManager agent = new RewardVideoManager();
        AdInfo adInfo = AdInfo.fromJson(new JSONObject("{\"id\":\"51\",\"codeId\":\"video-pos\"}"));
        agent.loadAd(adInfo);
        // Waits at most 200 × 25 ms = 5 s of real time and stops at the first event; idling
        // delivers the results posted to the main looper.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // the SDK's request error (40216: the ad server's address is hidden) fails the game's ad
        assertEquals("[fail 40216]", events.toString());
    }

    @Test
    public void aReadyAdOpensItsPageWhichPaysTheReward() throws Exception {
        // The SDK's manager is started before the ad is built.
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(activity, new AdParams.Builder("video-pos").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                    public void onRewardVerify() { events.add("reward"); }
                });
        ad.setListener(new AdListener() {
            public void onResult(AdErrorBuilder result) { events.add("ready " + result.isSuccess()); }
        });
        // an ad whose reward time is 2 s, as the loader's listener hands it over
        ad.onAdInfoReceived(new com.vivo.ad.model.AdInfo(new JSONObject().put("", new JSONObject().put("", 2))));
        ad.showAd(activity);
        // Robolectric records the intent instead of launching the page, so the test builds the
        // page from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UnifiedVivoRewardVideoAd.RewardActivity.class, intent).setup().get();
        // The page's content root must hold the RewardVideoView first.
        assertTrue(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof RewardVideoView);
        // Two one-second steps reach the ad's 2 s reward time, which pays the reward.
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // There is no click or close, since nothing taps or closes the page.
        assertEquals("[ready true, show, reward]", events.toString());
    }
}
