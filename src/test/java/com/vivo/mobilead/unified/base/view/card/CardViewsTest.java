/*
 * Renders the native card, the app info line and the float layer inside a set-up Activity, and
 * checks their callbacks, their layout in pixels and the dialogs they open. Every ad comes from
 * ad(), or from nested JSON for the float layer, so that each part finds the app card object. The
 * float layer test drives FloatLayerView.obtainView with increasing times and watches both the
 * views it returns and the content view it hides and shows again.
 */
package com.vivo.mobilead.unified.base.view.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdRewardInfo;
import com.vivo.ad.model.AdSizeInfo;
import com.vivo.ad.view.AdDetailDialog;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.view.AdInfoWidget;
import com.vivo.mobilead.unified.base.view.factory.FloatLayerViewFactory;
import com.vivo.mobilead.unified.base.view.floatlayer.FloatLayerView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The native card, the app info line, and the float layers' timing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class CardViewsTest {
    /**
     * Created anew for each test, so the string comparisons see only that test's events.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // Initialises the manager with the application before the activity is built, so that the
        // views created afterwards find it ready.
        AdManager2.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** An ad with an app card (all hidden keys are "": every part reads the same object). */
    private static AdInfo ad() throws Exception {
        return new AdInfo(new JSONObject().put("", new JSONObject()));
    }

    @Test
    public void nativeCardRendersAndReportsTapAndClose() throws Exception {
        final AdInfo ad = ad();
        NativeCardAdView card = new NativeCardAdView(activity);
        card.setAdCallback(new BaseCardView.CardCallback() {
            public void onAdClick(AdInfo adInfo, AdRequestParams params) { events.add("click " + (adInfo == ad)); }
            public void onWidgetClick(AdInfo adInfo, AdRequestParams params) { events.add("widget"); }
            public void onAdClose() { events.add("close"); }
        });
        // Render comes before setContentView, so the card is fully built when it is attached.
        card.render(ad, 0);
        activity.setContentView(card);
        assertTrue(card.getDefaultWidth() > 0);
        // Tapping the card reports "click true", meaning the callback got the very AdInfo that was
        // rendered; the widget callback is never reached.
        card.performClick();
        // Clicks the first ImageView under the card's last child, which reports the close.
        RewardVideoViewTest.find(card.getChildAt(card.getChildCount() - 1), ImageView.class).performClick();
        assertEquals("[click true, close]", events.toString());
    }

    /** The card's text block keeps 27 dp above and below it on a screen of density 2 (54 px). */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theCardsTextMarginsAreScaledOnce() throws Exception {
        // The xhdpi qualifier gives density 2, so every dp value doubles in pixels.
        NativeCardAdView card = new NativeCardAdView(activity);
        card.render(ad(), 0);
        activity.setContentView(card);
        RelativeLayout.LayoutParams text = textBlock(card);
        assertNotNull(text);
        assertEquals(54, text.topMargin);
        assertEquals(54, text.bottomMargin);
    }

    /** The params of the card's text column: the block set 24 dp (48 px) from the card's left edge. */
    private static RelativeLayout.LayoutParams textBlock(View view) {
        // A depth-first search where the first match wins. It returns null when no LinearLayout in
        // the tree carries a left margin of 48 px.
        if (view instanceof LinearLayout && view.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin == 48) {
            return (RelativeLayout.LayoutParams) view.getLayoutParams();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RelativeLayout.LayoutParams found = textBlock(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void infoLineOpensTheAppDetails() throws Exception {
        AdInfoWidget info = new AdInfoWidget(activity);
        // The line's first child is its bar, and only the first child in that bar with a click
        // listener is tapped.
        info.bind(ad(), false, "");
        activity.setContentView(info);
        ViewGroup bar = (ViewGroup) info.getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).hasOnClickListeners()) {
                bar.getChildAt(i).performClick();
                break;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDetailDialog && dialog.isShowing());
    }

    /** A float layer config shown from start to end (the server's keys are hidden, so the test sets them). */
    private static AdRewardInfo layer(final int start, final int end) {
        // Overrides the getters so the config is valid and has the given times. The checked JSON
        // exception from building the material is rethrown unchecked, because the getter cannot
        // declare it.
        return new AdRewardInfo(new JSONObject()) {
            public boolean isValid() { return true; }
            public int getStartTime() { return start; }
            public int getEndTime() { return end; }
            public AdSizeInfo getPrimaryMaterial() {
                try {
                    return new AdSizeInfo(new JSONObject().put("", 60));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    @Test
    public void floatLayerShowsBetweenItsStartAndEnd() throws Exception {
        AdInfo ad = new AdInfo(new JSONObject().put("", new JSONArray().put(
                new JSONObject().put("", new JSONArray().put(new JSONObject())))));
        // Puts the layer shown from 2 to 4 at the head of group 0, the group the view reads.
        ad.getGroupMap().get(0).set(0, layer(2, 4));
        FloatLayerView view = new FloatLayerView(activity);
        view.bind(ad, new FloatLayerViewFactory(), null, new FloatLayerView.FloatLayerListener() {
            public void onSceneChanged(int scene) { events.add("scene " + scene); }
            public void onFloatLayerEvent(int times, int action, String requestId) { events.add("shown " + times); }
            public void onReport(String action, String requestId) { events.add("report"); }
        });
        View content = new View(activity);
        // At time 1 the layer has not started, so no view is given and the content stays as it
        // was.
        assertNull(view.obtainView(1, 0, content));
        // At time 2 the layer starts: its view is handed back and the content view is hidden.
        RelativeLayout shown = (RelativeLayout) view.obtainView(2, 0, content);
        assertNotNull(shown);
        assertEquals(View.GONE, content.getVisibility());
        // While the layer is already showing, a later time inside its range hands back no new
        // view.
        assertNull(view.obtainView(3, 0, content));
        // past its end the layer goes, the content comes back, and the scene has no more layers
        assertNull(view.obtainView(5, 0, content));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(ad.getGroupMap().get(0).isEmpty());
        // The end sends a report and then scene 0; no "shown" event comes from these calls.
        assertEquals("[report, scene 0]", events.toString());
    }
}
