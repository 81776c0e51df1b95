/*
 * Opens ProtocolDialogActivity with the intent that PrivacyManager.show starts and checks three
 * answers. Agreeing records acceptance and confirms. Closing asks a second time before refusing.
 * An agreement flag of "4" shows a button that refuses at once. Each path finishes the activity
 * and reports one answer to the PrivacyCallback given to show.
 */
package com.renvatec;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jh.game.vivo.R;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.privacy.PrivacyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dialog's text colours are hidden strings, empty at run time, which Color.parseColor can't read; the
 * shadow (RewardVideoViewTest's) gives them one colour so that the dialog's branches can be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
public class ProtocolDialogActivityTest {
    /**
     * Collects callback answers in order, so each test can check that exactly one came.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * A non-null flag replaces the app's meta-data with a Bundle holding only sdk.agreement_flag;
     * null leaves the meta-data as it is.
     */
    private ProtocolDialogActivity open(String agreementFlag) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (agreementFlag != null) {
            Bundle metaData = new Bundle();
            metaData.putString("sdk.agreement_flag", agreementFlag);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
        }
        // Clearing started activities makes the next one read the one show has just started.
        shadowOf(app).clearNextStartedActivities();
        PrivacyManager.getInstance(app).show(new PrivacyManager.PrivacyCallback() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onClose() {
                answers.add("close");
            }
        });
        // The activity is built from that same intent, so it gets whatever PrivacyManager put in
        // it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ProtocolDialogActivity.class, intent).setup().get();
    }

    @Test
    public void agreeAcceptsConfirmsAndCloses() throws Exception {
        ProtocolDialogActivity activity = open(null);
        // Clicking obd records acceptance, reports confirm and finishes the activity.
        activity.findViewById(R.id.obd).performClick();
        assertTrue(PrivacyManager.getInstance(activity).isAccepted());
        assertEquals("[confirm]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeAsksAgainAndTheSecondRefusalRejects() throws Exception {
        ProtocolDialogActivity activity = open(null);
        // The first refusal sends no answer: it shows a second-ask dialog, hides hop and keeps the
        // activity open.
        activity.findViewById(R.id.ger).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.hop).getVisibility());
        assertFalse(activity.isFinishing());
        // The negative button of the second ask is the final refusal: acceptance stays off and
        // close is reported.
        ask.findViewById(R.id.btn_negative).performClick();
        assertFalse(PrivacyManager.getInstance(activity).isAccepted());
        assertEquals("[close]", answers.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalWithoutSecondAskRejectsAtOnce() throws Exception {
        // With flag 4 the yhk view is visible, and one click on it refuses without a second ask.
        ProtocolDialogActivity activity = open("4");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yhk).getVisibility());
        activity.findViewById(R.id.yhk).performClick();
        assertEquals("[close]", answers.toString());
        assertTrue(activity.isFinishing());
    }
}
