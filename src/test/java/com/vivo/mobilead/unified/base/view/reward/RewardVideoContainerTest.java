/*
 * Drives RewardVideoContainer by calling its playerCallback directly, as a player would. bind
 * creates a fresh activity, a VafContext and a TemplateView, wraps them in an AdViewHost, records
 * the listener's events, and binds the ad with request id "req". open also sends prepared and
 * start, which produce "show". play then feeds progress one second at a time. The close test finds
 * the retain dialog's buttons through a Button's parent and taps them by position.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdViewHost;
import com.vivo.mobilead.unified.base.lottieview.AdTextView;
import com.vivo.mobilead.unified.base.view.DefaultDialog;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The template reward video page, driven by its video's callbacks as the player would: the reward after the reward
 * time (30 s for an ad that sets none), and a close once the skip threshold (80 %) is passed without the reward
 * opening the retain dialog, whose quit closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoContainerTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private TemplateView template;

    /** The rendered template: a view holding the template's root (no named nodes: the renderer is a stand-in). */
    static class TemplateView extends FrameLayout implements IContainer {
        /**
         * Built from the same VafContext the host hands to the page, so the template and the page
         * share one context.
         */
        final ViewBase root;

        TemplateView(Activity activity, VafContext vafContext) {
            super(activity);
            root = new ViewBase(vafContext, new ViewCache());
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    private RewardVideoContainer bind() throws Exception {
        return bind(new AdInfo(new JSONObject()));
    }

    /**
     * Each call replaces activity and template, so the fields always point at the latest page's
     * objects.
     */
    private RewardVideoContainer bind(AdInfo ad) throws Exception {
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final VafContext vafContext = new VafContext(activity);
        template = new TemplateView(activity, vafContext);
        RewardVideoContainer page = new RewardVideoContainer(activity, new AdViewHost() {
            public View getView() { return template; }
            public VafContext getVafContext() { return vafContext; }
            public void release() { }
        }, 1);
        page.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
        });
        activity.setContentView(page);
        page.bindAdData(ad, null, "req", 1, 1);
        // Binding must have placed the host's template view inside the page.
        assertTrue(page.indexOfChild(template) >= 0);
        return page;
    }

    private RewardVideoContainer open() throws Exception {
        RewardVideoContainer page = bind();
        page.playerCallback.onPrepared();
        page.playerCallback.onVideoStart();
        return page;
    }

    /**
     * Both ends are included, in milliseconds. For example, play(page, 1, 29, 60) sends 29 calls,
     * from 1000 to 29000 out of 60000.
     */
    private static void play(RewardVideoContainer page, int fromSecond, int toSecond, int totalSeconds) {
        for (int s = fromSecond; s <= toSecond; s++) {
            page.playerCallback.onProgress(s * 1000L, totalSeconds * 1000L);
        }
    }

    @Test
    public void rewardComesAtTheRewardTime() throws Exception {
        RewardVideoContainer page = open();
        // At 29 s the 30 s reward time has not been reached, so only "show" is recorded.
        play(page, 1, 29, 60);
        assertEquals("[show]", events.toString());
        play(page, 30, 31, 60);
        assertEquals("[show, reward]", events.toString());
        // Completion after the reward adds no second reward and no close.
        page.playerCallback.onVideoCompletion();
        assertEquals("[show, reward]", events.toString());
    }

    @Test
    public void anAdWhoseSettingsGiveNoStallIntervalPlaysOn() throws Exception {
        // the ad's settings (their keys are hidden, so one value for all) set every number to 0, the interval too
        RewardVideoContainer page = bind(new AdInfo(new JSONObject().put("", new JSONObject().put("", 0))));
        page.playerCallback.onPrepared();
        page.playerCallback.onVideoStart();
        play(page, 1, 10, 60);
        // Ten seconds of uninterrupted progress are enough for the reward with these settings,
        // well before the 30 s default.
        assertEquals("[show, reward]", events.toString());
    }

    @Test
    public void aTemplateTextCutsOnlyWhereItsTemplateSaysSo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdTextView text = new AdTextView(new VafContext(host), new ViewCache());
        // Without the attribute, finishing the parse leaves the native text with no ellipsize set.
        text.onParseValueFinished(1f);
        assertNull(RewardVideoViewTest.find(AdTextView.getNativeText(text), TextView.class).getEllipsize());
        // the ellipsize attribute (1554823821) indexes TextUtils.TruncateAt
        text.setAttribute(1554823821, 2);
        text.onParseValueFinished(1f);
        assertEquals(TextUtils.TruncateAt.END,
                RewardVideoViewTest.find(AdTextView.getNativeText(text), TextView.class).getEllipsize());
    }

    @Test
    public void anAdWithoutAVideoTakesTheViewersTap() throws Exception {
        RewardVideoContainer page = bind();
        // a template node whose action is the click (the actions are hidden strings, empty at run time)
        EventData tap = new EventData(new ViewBase(new VafContext(activity), new ViewCache()) {
            @Override
            public String getAction() {
                return "";
            }
        });
        // Container and view both point at the page's own template, so the event appears to come
        // from what the page rendered.
        tap.mContainer = template;
        tap.mView = template;
        page.process(tap);
        assertTrue(events.toString(), events.contains("click"));
    }

    @Test
    public void closePastTheSkipThresholdWithoutTheRewardAsksFirst() throws Exception {
        RewardVideoContainer page = open();
        // Sixteen of twenty seconds is 80 %, the skip threshold, and no reward has been given.
        play(page, 1, 16, 20);
        page.onCloseRequested();
        // The retain dialog is posted, so the looper must be idled before it shows.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DefaultDialog && dialog.isShowing());
        ViewGroup buttons = (ViewGroup) RewardVideoViewTest.find(dialog.getWindow().getDecorView(), Button.class).getParent();
        // keep watching (502): the page goes on; quit (501) closes it without the reward
        buttons.getChildAt(2).performClick();
        assertTrue(!activity.isFinishing());
        // A second close request opens a new dialog, and its buttons are looked up again from the
        // latest dialog.
        page.onCloseRequested();
        ShadowLooper.idleMainLooper();
        buttons = (ViewGroup) RewardVideoViewTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).getParent();
        buttons.getChildAt(1).performClick();
        // The quit records only "close", with no reward, and the activity is finishing.
        assertEquals("[show, close]", events.toString());
        assertTrue(activity.isFinishing());
    }
}
