package com.melrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.bjhcrmj.vivo.R;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import ad.manager.AdInfo;
import app.cdkey.EventPayload;
import app.cdkey.ItemRecord;

/** The game activity as the engine drives it: its calls, and what comes back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String last() {
        assertFalse("nothing reached the engine", UnityPlayer.messages.isEmpty());
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    @Test
    public void hostsTheGameAndRelaysItsLifecycle() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        controller.pause();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // the hidden debug strip is added once, not on every resume
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void adWithoutAnAdLayerAnswersNotShown() {
        assertFalse(activity.isAdReady("p1"));
        activity.openAd("p1");
        idle();
        // the ad did not start: "false", then the position
        assertEquals("falsep1", last());
    }

    @Test
    public void adLayerClickAndCloseReachTheEngine() {
        AdInfo info = ad.manager.AdManager.getShared()
                .parseAdInfos("{\"id\":\"7\",\"placement\":\"level\",\"adType\":\"video\"}").get(0);
        info.onClicked();
        assertEquals("level", last());
        int before = UnityPlayer.messages.size();
        info.close();
        // the result call: its formatted line, then the record
        assertEquals(before + 2, UnityPlayer.messages.size());
    }

    @Test
    public void paymentIsUnpaidAndReportsItsOrder() {
        activity.orderPay(3, 600, "order-1");
        idle();
        assertTrue(last().endsWith("order-1"));
        assertEquals(0, activity.GetPayList().length);
    }

    @Test
    public void loginAnswersNotSignedIn() {
        activity.loginAndGetUserInfo(1);
        assertEquals(1, UnityPlayer.messages.size());
        activity.getUserInfo(1);
        assertEquals(2, UnityPlayer.messages.size());
    }

    @Test
    public void realNameResultGoesToTheEngine() {
        activity.certification("name", "110101199003077777");
        assertTrue(last().contains("\"code\":1"));
        assertTrue(activity.identityCardVerification("110101199003077777"));
        assertFalse(activity.identityCardVerification("1234"));
    }

    @Test
    public void cashInviteAndPvpAskTheServer() {
        activity.netCashWithdraw(1, 5f);
        assertTrue(last().contains("\"code\":1"));
        activity.inviteGetRankInfo();
        assertTrue(last().contains("\"list\":[]"));
        activity.pvpLogin("a", "b", "c");
        assertTrue(last().startsWith("0pvpLogin"));
    }

    @Test
    public void pagesAndLinksOpen() {
        activity.openUrl("https://example.org/page");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page", intent.getDataString());
    }

    @Test
    public void redeemCodeIsAskedOfTheServer() {
        assertTrue(activity.CDKeyIsSupport());
        activity.useCDKey("NOSUCHCODE");
        assertTrue(last().endsWith("1NOSUCHCODE"));
    }

    @Test
    public void notificationsVibrationToastTipAndPermissions() {
        activity.notifyNotification(7, "t", System.currentTimeMillis(), 0, new HashMap<String, String>());
        activity.shockPhone();
        activity.showToast("hi");
        activity.showTipDialog("title", "words");
        activity.requestPermissions("android.permission.CAMERA");
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void eventHandlerMapsEachCodeGroup() {
        EventBus bus = EventBus.getDefault();
        // pay: a paid order is kept for the engine to collect
        bus.post(new EventPayload(11, "", "42", "info", "o-9"));
        assertEquals(42, activity.GetPayList()[0]);
        assertTrue(activity.GetLostTradeIdList()[0].startsWith("o-9"));
        activity.ClearPayList(42);
        assertEquals(0, activity.GetPayList().length);
        // server groups: the code, then the answer
        bus.post(new EventPayload(7, 3, "data", "param"));
        assertEquals("3dataparam", last());
        bus.post(new EventPayload(15, 4, "g", "n"));
        assertEquals("4gn", last());
        // account level: 28 falls into 29
        int before = UnityPlayer.messages.size();
        bus.post(new EventPayload(28, "5"));
        assertEquals(before + 2, UnityPlayer.messages.size());
        // ads: a click, then a result
        bus.post(new ItemRecord("adA", 0, "", "", "", "video", 0, 0, 0, "", false));
        assertEquals("adA", last());
        before = UnityPlayer.messages.size();
        bus.post(new ItemRecord("adA", 0, "", "", "", "video", 3, 0, 0, "", false));
        assertEquals(before + 2, UnityPlayer.messages.size());
    }
}
