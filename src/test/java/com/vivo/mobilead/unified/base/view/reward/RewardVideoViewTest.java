/*
 * Drives a RewardVideoView inside a Robolectric activity and steps the main looper's clock to
 * check when the reward callback fires and what the close view does before and after it; one more
 * case checks a RewardOverlayView's reward bar. Each test records listener callbacks as strings in
 * a shared list and compares that list, so both the order and the count of callbacks matter. open
 * builds and binds a fresh page, find locates child views by type, and seconds advances time.
 * Tests must call open before find or seconds, since the activity field is only set there.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.callback.AdCallback;
import com.vivo.mobilead.unified.base.view.DefaultDialog;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The interactive reward page's rules: the reward after the ad's reward time, close before it opens the retain
 * dialog. The page's colours are hidden strings (empty), which Color.parseColor can't read: the shadow gives them one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class RewardVideoViewTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with its own empty list; the
     * second test still clears it by hand before opening its second page.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Implements(Color.class)
    public static class ShadowHiddenColor {
        @Implementation
        public static int parseColor(String colorString) {
            // Empty strings become gray and every other string becomes black, so no colour string
            // is actually parsed and every page colour in these tests is one of these two.
            return colorString.isEmpty() ? Color.GRAY : Color.BLACK;
        }
    }

    /** A page for an ad whose reward time (and length) is the given number of seconds, resumed by its activity. */
    private RewardVideoView open(int seconds) throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoView view = new RewardVideoView(activity);
        view.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
        });
        // The seconds count is nested in the JSON that the ad info is built from, and the listener
        // is set before binding.
        view.bindAdData(new AdInfo(new JSONObject().put("", new JSONObject().put("", seconds))), null, "req", 1, 9);
        activity.setContentView(view);
        view.onResume();
        return view;
    }

    /**
     * Depth-first search in child order that checks the root itself first and returns the first
     * view of the type, or null when the tree has none; a null result makes the caller's
     * performClick throw, which fails the test.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Steps the clock one second at a time and runs the tasks due by each step, so n matches the
     * seconds of the page's countdown; seconds(3) makes three one-second steps.
     */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void rewardComesAtTheThresholdAndCloseThenCloses() throws Exception {
        RewardVideoView view = open(3);
        seconds(2);
        // With open(3), two steps leave the count short of the reward time and the third reaches
        // it, so the reward arrives exactly at 3 seconds.
        assertTrue(!events.contains("reward"));
        seconds(1);
        assertTrue(events.contains("reward"));
        // Once the reward has come, the close view reports close and finishes the activity, and
        // the test checks both straight after the click.
        find(view, CloseView.class).performClick();
        assertTrue(events.contains("close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeBeforeTheRewardOpensTheRetainDialog() throws Exception {
        RewardVideoView view = open(3);
        seconds(1);
        find(view, CloseView.class).performClick();
        // The dialog is shown through the looper, so the looper is idled before the latest dialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DefaultDialog && dialog.isShowing());
        // the count stands still while the dialog is up
        seconds(5);
        assertEquals("[show]", events.toString());
        // its buttons: quit (501), keep watching (502); keep watching goes on from where the count stopped
        ViewGroup buttons = (ViewGroup) find(dialog.getWindow().getDecorView(), Button.class).getParent();
        // Child 2 of the row that holds the first Button found is taken as keep watching.
        buttons.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // One second had run before the dialog, so one more leaves the count at 2 of 3 and the
        // next one reaches 3; the five seconds while the dialog was up counted for nothing.
        seconds(1);
        assertEquals("[show]", events.toString());
        seconds(1);
        assertEquals("[show, reward]", events.toString());
        // quit from a new page's retain dialog closes it without the reward
        events.clear();
        // open replaces the activity field, so the isFinishing check below is about this second
        // page's activity.
        RewardVideoView second = open(3);
        find(second, CloseView.class).performClick();
        ShadowLooper.idleMainLooper();
        // With no time elapsed, the first Button in the dialog is clicked, and that ends the page
        // with close and no reward.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRewardBarOfAPageWhoseCallbackTakesNoBarClicksShowsAndTakesItsTap() throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The overlay is bound with an AdCallback that records all six of its callbacks, so any
        // callback a bar tap triggered would show up in the list.
        RewardOverlayView overlay = new RewardOverlayView(activity);
        AdInfo ad = new AdInfo(new JSONObject());
        overlay.bindAd(ad, new AdCallback() {
            public void onDialogShow() { events.add("dialog"); }
            public void onDialogDismiss() { events.add("dismiss"); }
            public void onMuteChanged() { events.add("mute"); }
            public void onAdClose() { events.add("close"); }
            public void onAdClick() { events.add("click"); }
            public void onAdSkip() { events.add("skip"); }
        });
        BottomBarView bar = overlay.addRewardBar(ad);
        activity.setContentView(bar);
        find(bar, Button.class).performClick();
        // The tap yields no callback at all, and the bar stays attached to the window.
        assertEquals("[]", events.toString());
        assertTrue(bar.isAttachedToWindow());
    }
}
