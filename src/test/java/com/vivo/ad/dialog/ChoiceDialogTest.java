/*
 * Checks that tapping a row in the choice dialog's list opens that row's children in place. It
 * builds a three-level node tree as the ad's trackers and shows the dialog through its builder. It
 * finds the list in the dialog window and taps the first row twice, expecting the deepest level to
 * be listed under a header that carries its parent's title.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNode;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The dialog's colours are hidden strings (empty), which Color.parseColor can't read: the shadow gives them one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class ChoiceDialogTest {

    /**
     * Builds a tree node whose title and subtitle are both the given text, with the given nodes as
     * its children in order. The children go into a new ArrayList because Arrays.asList alone
     * gives a fixed-size view.
     */
    private static AdNode node(String title, AdNode... children) {
        AdNode node = new AdNode();
        node.setTitle(title);
        node.setSubtitle(title);
        node.setChildren(new ArrayList<>(Arrays.asList(children)));
        return node;
    }

    @Test
    public void aSectionOpenedInsideASectionTakesItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo ad = new AdInfo();
        ad.setTrackers(new ArrayList<>(Arrays.asList(node("Why", node("More", node("Reason"))))));
        new ChoiceDialog.Builder(activity).setData(ad).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = RewardVideoViewTest.find(dialog.getWindow().getDecorView(), ListView.class);

        // With one child per level, row 0 is the only row each time: the first tap opens "Why" to
        // list "More", and the second opens "More" to list "Reason".
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertEquals("Reason", ((AdNode) list.getAdapter().getItem(0)).getTitle());
        // The header is the first child of the list's parent layout, and the TextView that find
        // returns inside it should show the title of the section just opened.
        View header = ((ViewGroup) list.getParent()).getChildAt(0);
        assertEquals("More", RewardVideoViewTest.find(header, TextView.class).getText().toString());
    }
}
