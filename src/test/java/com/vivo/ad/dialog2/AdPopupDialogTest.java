/*
 * Checks the ad popup built from a card-layout material. Showing it should attach it to the
 * activity and fill the title and description from the material. Its action button should pass the
 * tap to the click handler given at construction. Show and dismiss listeners set after
 * construction should still fire when the banner opens a second dialog that is then dismissed.
 * Both tests share the fixed CardMaterial stub and pass an empty AdInfo and an app info built from
 * an empty JSON object.
 */
package com.vivo.ad.dialog2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popup's colours are hidden strings (empty), which Color.parseColor can't read: the shadow gives them one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class AdPopupDialogTest {

    @Test
    public void cardPopupShowsTheMaterialAndHandsItsButtonTapToTheClickHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AdRequestParams> clicks = new ArrayList<>();
        // The click handler records every request-parameter object it is given, so the test can
        // count calls and read the area each one carries; the last two arguments are null and 0.
        AdPopupDialog dialog = new AdPopupDialog(activity, new AdInfo(), new AdAppInfo(new JSONObject(), 1),
                new CardMaterial(), "slot-1", (view, params) -> clicks.add(params), null, 0);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals(activity, dialog.getOwnerActivity());
        // The texts come straight from CardMaterial's getTitle and getDescription.
        assertEquals("Game title", dialog.titleText.getText().toString());
        assertEquals("Game text", dialog.descText.getText().toString());
        dialog.actionButton2.performClick();
        // Exactly one call reaches the handler for one tap; a second call or none would make the
        // area check below meaningless.
        assertEquals(1, clicks.size());
        assertEquals(9, clicks.get(0).area); // the action button's click area
        // Dismissing should take the popup off screen, which isShowing reports at once.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theBannersDetailPageReachesTheListenersSetAfterThePopupIsMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPopupDialog dialog = new AdPopupDialog(activity, new AdInfo(), new AdAppInfo(new JSONObject(), 1),
                new CardMaterial(), "slot-1", (view, params) -> { }, null, 0);
        List<String> events = new ArrayList<>();
        // The listeners are set only after construction, so this checks that they reach a dialog
        // the popup opens later, not only the popup itself.
        dialog.setShowListener(d -> events.add("show"));
        dialog.setDismissListener(d -> events.add("dismiss"));
        dialog.show();
        // Tapping the banner opens another dialog, and ShadowDialog.getLatestDialog then returns
        // that dialog rather than the popup.
        dialog.bannerView.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Dialog callbacks go through the main looper's message queue, so the looper is idled
        // before the record is read; the expected order is show, then dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "dismiss"), events);
    }

    /**
     * Fixed material for the card layout: card on, template and mixed layouts off, material type
     * 20, a 4x4 ARGB bitmap as a static icon with an empty icon URL, the title and description the
     * first test reads back, no image bitmap and button mode 0.
     */
    private static class CardMaterial implements DialogListener {
        public boolean isCardLayout() { return true; }
        public boolean isTemplateLayout() { return false; }
        public boolean isMixedLayout() { return false; }
        public int getMaterialType() { return 20; }
        public boolean isGifIcon() { return false; }
        public Bitmap getIconBitmap() { return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888); }
        public String getIconUrl() { return ""; }
        public String getTitle() { return "Game title"; }
        public String getDescription() { return "Game text"; }
        public Bitmap getImageBitmap() { return null; }
        public int getButtonMode() { return 0; }
    }
}
