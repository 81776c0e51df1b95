/*
 * Drives UnityBridgeActivity under Robolectric the way the game engine would, calling its public
 * methods and posting EventBus events, then reads the answers from UnityPlayer.messages, where the
 * third element of each entry is its payload. Ad results also arrive on the default EventBus as
 * ItemRecord posts, which this test collects while it is registered between setUp and tearDown.
 * Shared state is reset around each test: the message list, the PayManager instance and, in one
 * test, AdGlobals.adConfig. Work posted to the main looper only runs on idle, so assertions on
 * posted answers come after it.
 */
package com.melrinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jh.bjhcrmj.vivo.R;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdInfo;
import ad.nativead.view.AdOverlayView;
import ad.view.base.AdEventHandler;
import app.ads.loader.AdGlobals;
import app.cdkey.EventPayload;
import app.cdkey.ItemRecord;
import app.core.singleton.Singleton;
import app.pay.PayManager;
import app.pay.PayManagerTest;
import bridge.service.model.ConfigData;

/** The game activity as the engine drives it: its calls, and what comes back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;
    /**
     * Ad result records collected by onAdResult, in posting order.
     */
    private final List<ItemRecord> results = new ArrayList<>();

    // The ad results that the activity turns into the engine's messages (their text is hidden)
    @Subscribe
    public void onAdResult(ItemRecord record) {
        // Only event type 3 is a result; type 0 records, which are clicks, are left out, so each
        // ad adds at most its result here.
        if (record.getEventType() == 3) {
            results.add(record);
        }
    }

    @Before
    public void setUp() {
        // The message list is static, so clearing it keeps last() from reading an earlier test's
        // answer.
        UnityPlayer.messages.clear();
        // a pay manager without the channels and exit callbacks of other tests
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        // setup() takes the activity through create, start and resume, so it is already hosting
        // the player when a test begins.
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
        // Registered only after the activity exists, so onAdResult sees just the records this test
        // causes.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        // The activity may still be registered on the shared default bus; unregistering it keeps a
        // finished activity from handling the next test's posts.
        if (EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdInfo openAd(String json) {
        // Takes the first parsed ad and opens it with no second argument; the returned AdInfo lets
        // a test drive onShown, fail and close on it.
        AdInfo info = ad.manager.AdManager.getShared().parseAdInfos(json).get(0);
        ad.manager.AdManager.getShared().openAdInfo(info, null);
        return info;
    }

    private static String last() {
        assertFalse("nothing reached the engine", UnityPlayer.messages.isEmpty());
        // Fails with a message instead of an index error when nothing was sent.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    @Test
    public void hostsTheGameAndRelaysItsLifecycle() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player view is the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        controller.pause();
        // While paused, the back key is not consumed; after resume and 600 ms of looper time it
        // is.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // the hidden debug strip is added once, not on every resume
        assertEquals(2, content.getChildCount());
    }

    @Test
    public void aCutoutAskedBeforeTheScreenIsShownIsNone() throws Exception {
        ActivityController<UnityBridgeActivity> created = Robolectric.buildActivity(UnityBridgeActivity.class).create();
        // Only created, never resumed, so the window has no insets yet and the answer is false.
        assertFalse(created.get().checkHasCutout());
        created.destroy();
    }

    @Test
    public void adWithoutAnAdLayerAnswersNotShown() {
        // No ad layer holds p1, so it is not ready and opening it fails.
        assertFalse(activity.isAdReady("p1"));
        activity.openAd("p1");
        idle();
        // the ad did not start: "false", then the position
        assertEquals("falsep1", last());
    }

    @Test
    public void adLayerClickAndCloseReachTheEngine() {
        // Parsed but never opened, so the click and close come straight from the AdInfo.
        AdInfo info = ad.manager.AdManager.getShared()
                .parseAdInfos("{\"id\":\"7\",\"placement\":\"level\",\"adType\":\"video\"}").get(0);
        info.onClicked();
        // A click sends the ad's placement.
        assertEquals("level", last());
        int before = UnityPlayer.messages.size();
        info.close();
        // the result call: its formatted line, then the record
        assertEquals(before + 2, UnityPlayer.messages.size());
    }

    @Test
    public void paymentIsUnpaidAndReportsItsOrder() {
        // The channel leaves the order unpaid, so the answer names the order id but nothing enters
        // the pay list.
        activity.orderPay(3, 600, "order-1");
        idle();
        assertTrue(last().endsWith("order-1"));
        assertEquals(0, activity.GetPayList().length);
    }

    @Test
    public void loginAnswersNotSignedIn() {
        // not signed in: the answer names no account
        activity.loginAndGetUserInfo(1);
        // Both login calls give the same empty answer.
        assertEquals("", last());
        UnityPlayer.messages.clear();
        activity.getUserInfo(1);
        assertEquals("", last());
    }

    @Test
    public void realNameResultGoesToTheEngine() {
        activity.certification("name", "110101199003077777");
        // The answer is JSON with code 1; an 18 character number passes the check and a 4
        // character one does not.
        assertTrue(last().contains("\"code\":1"));
        assertTrue(activity.identityCardVerification("110101199003077777"));
        assertFalse(activity.identityCardVerification("1234"));
    }

    @Test
    public void cashInviteAndPvpAskTheServer() {
        // each result carries the server's code: a withdrawal beyond the empty balance is refused
        activity.netCashWithdraw(1, 5f);
        // Each answer starts with the server's code followed by the method name: 1 for the two
        // refused withdrawals and 0 for share and login.
        assertTrue(last().startsWith("1netCashWithdraw"));
        activity.inviteWithDraw(1, 5f);
        assertTrue(last().startsWith("1inviteWithDraw"));
        activity.inviteShare();
        assertTrue(last().startsWith("0inviteShare"));
        activity.inviteGetRankInfo();
        // The rank answer carries an empty list.
        assertTrue(last().contains("\"list\":[]"));
        activity.pvpLogin("a", "b", "c");
        assertTrue(last().startsWith("0pvpLogin"));
    }

    @Test
    public void pagesAndLinksOpen() {
        activity.openUrl("https://example.org/page");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An external page opens as an ACTION_VIEW intent carrying the address as its data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page", intent.getDataString());
        // the game's pages open at the address that the game's server names for them
        activity.openFeedback("a b", "c");
        idle();
        // Arguments go out as form-encoded query parameters a0, a1 in order, so the space in "a b"
        // becomes "+"; openRank, with no arguments, has no query.
        assertEquals("http://localhost/openFeedback?a0=a+b&a1=c", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.openRank();
        idle();
        assertEquals("http://localhost/openRank", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void redeemCodeIsAskedOfTheServer() {
        assertTrue(activity.CDKeyIsSupport());
        activity.useCDKey("NOSUCHCODE");
        // An unknown code is answered with 1 followed by the code itself.
        assertTrue(last().endsWith("1NOSUCHCODE"));
    }

    @Test
    public void notificationsVibrationToastTipAndPermissions() {
        activity.notifyNotification(7, "t", System.currentTimeMillis(), 0, new HashMap<String, String>());
        activity.shockPhone();
        activity.showToast("hi");
        activity.showTipDialog("title", "words");
        activity.requestPermissions("android.permission.CAMERA");
        // All five requests post to the main looper, so the checks follow one idle.
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification, a running vibrator, the toast text, an AlertDialog as the latest
        // dialog and CAMERA as the last permission asked.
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
        // The code and the answer's parts are joined with no separator: 3, "data" and "param"
        // become "3dataparam".
        assertEquals("3dataparam", last());
        bus.post(new EventPayload(15, 4, "g", "n"));
        assertEquals("4gn", last());
        // account level: 28 falls into 29
        int before = UnityPlayer.messages.size();
        bus.post(new EventPayload(28, "5"));
        // Code 28 sends two messages.
        assertEquals(before + 2, UnityPlayer.messages.size());
        // ads: a click, then a result
        bus.post(new ItemRecord("adA", 0, "", "", "", "video", 0, 0, 0, "", false));
        // Event type 0 is a click, which sends the ad's name; type 3 is a result, which sends two
        // messages.
        assertEquals("adA", last());
        before = UnityPlayer.messages.size();
        bus.post(new ItemRecord("adA", 0, "", "", "", "video", 3, 0, 0, "", false));
        assertEquals(before + 2, UnityPlayer.messages.size());
    }

    @Test
    public void engineClosesAdsThroughTheAdLayer() {
        // Only the first ad is shown; the other two are opened but never shown.
        openAd("{\"id\":\"21\",\"placement\":\"pa\",\"adType\":\"video\"}").onShown();
        openAd("{\"id\":\"22\",\"placement\":\"pb\",\"adType\":\"msg\"}");
        openAd("{\"id\":\"23\",\"placement\":\"pc\",\"adType\":\"msg\"}");
        // Each of the three close calls reaches its ad by position name.
        activity.closeAd("pa");
        activity.closeAutoPos("pb");
        activity.closeMSGAD("pc");
        idle();
        // each ends: the shown one done, the two never shown not done
        Map<String, Integer> ends = new HashMap<>();
        for (ItemRecord record : results) {
            ends.put(record.getName(), record.getResultCode());
        }
        // The shown ad ends with 0 and the two unshown ones with 1.
        assertEquals(Map.of("pa", 0, "pb", 1, "pc", 1), ends);
        // A closed ad is no longer found by its placement.
        assertNull(ad.manager.AdManager.getShared().findAdInfo("placement", "pc"));
    }

    @Test
    public void failedAdsReachTheEngineOnce() {
        AdInfo load = openAd("{\"id\":\"31\",\"placement\":\"fl\",\"adType\":\"video\"}");
        // A failure while loading gives one result with code 1.
        load.fail("40216", "no file to store");
        AdInfo open = openAd("{\"id\":\"32\",\"placement\":\"fo\",\"adType\":\"video\"}");
        open.onShown();
        // failed while open, then closed
        open.fail("-1", "error");
        // Failing and then closing an ad that was already shown still yields one result, so two
        // ads give exactly two results.
        open.close();
        idle();
        assertEquals(2, results.size());
        assertEquals("fl", results.get(0).getName());
        assertEquals(1, results.get(0).getResultCode());
        assertEquals("fo", results.get(1).getName());
        assertEquals(1, results.get(1).getResultCode());
    }

    @Test
    public void exitDialogEndsTheGameWhenNoChannelTakesTheExit() {
        activity.openExitGame();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button ends the game, since setUp removed the PayManager and with it any
        // channel that could take the exit.
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adLayerAnswersForItsOpenAds() {
        AdInfo banner = openAd("{\"id\":\"41\",\"placement\":\"bn\",\"adType\":\"banner\",\"style\":\"5\"}");
        View view = new AdOverlayView(activity, "");
        // A 320 by 50 layout gives the overlay a height of 50, which getBannerHeight reports for
        // the position "bn".
        view.layout(0, 0, 320, 50);
        ad.manager.AdManager.getShared().getNativeAdController().putBaseNativeView(41, (AdEventHandler) view);
        assertEquals(50, activity.getBannerHeight("bn"));
        // A position with no open ad reports 0.
        assertEquals(0, activity.getBannerHeight("none"));
        // Parameters are read from the ad's JSON, here "style".
        assertEquals("5", activity.getAdPositionParam("bn", "style"));
        // Only the banner type is open, so video is reported absent.
        assertTrue(activity.isAdTypeExist("banner"));
        assertFalse(activity.isAdTypeExist("video"));
        // Removing the view and closing the banner keeps it out of later tests' ad layer.
        ad.manager.AdManager.getShared().getNativeAdController().removeBaseNativeView(41);
        banner.close();
    }

    @Test
    public void frequencyCapsDecideTheLevelsAd() throws Exception {
        // a config without caps lets no ad open; caps above the counts let a position's ad open by its own share
        ConfigData config = new ConfigData(new JSONObject());
        AdGlobals.adConfig = config;
        try {
            // A config with no caps set lets no ad open.
            assertFalse(activity.isAdBeOpenInLevel("lv", 3));
            // Caps at Integer.MAX_VALUE are never reached, so the scene's own rate decides: order
            // 100 opens and 0 does not.
            config.minLevel = Integer.MAX_VALUE;
            config.maxLevel = Integer.MAX_VALUE;
            config.keyMap.put("lv", config.new KeyInfo(new JSONObject()));
            config.keyMap.get("lv").order = 100;
            config.keyMap.put("off", config.new KeyInfo(new JSONObject()));
            config.keyMap.get("off").order = 0;
            assertTrue(activity.isAdBeOpenInLevel("lv", 3));
            assertFalse(activity.isAdBeOpenInLevel("off", 3));
        } finally {
            // Reset in finally, so a failed assertion doesn't leave this config to other tests.
            AdGlobals.adConfig = null;
        }
    }

    @Test
    public void accountAndDeviceFacts() {
        // With no certification callback set, authState is 1; setting one makes it 0.
        assertEquals(1, activity.authState());
        PayManager.instance().certificationCallback = new Runnable() {
            @Override
            public void run() {
            }
        };
        assertEquals(0, activity.authState());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // getImei returns the device id of the telephony shadow.
        assertEquals("860000000000001", activity.getImei());
        Bundle metaData = new Bundle();
        metaData.putString("sdk.prjid", "p-7");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        // getPrjid reads the "sdk.prjid" meta-data of the application.
        assertEquals("p-7", activity.getPrjid());
    }

    @Test
    public void orderQueriesHandTheServersAnswerOn() {
        activity.getOrderData("acc");
        // Each query's answer includes the api name in its JSON; getOrderData also prefixes its
        // name and "#".
        assertTrue(last().startsWith("getOrderData#"));
        assertTrue(last().contains("\"api\":\"getOrderData\""));
        activity.getLostOrderDataV3();
        assertTrue(last().contains("\"api\":\"getLostOrderData\""));
        activity.getProdouctData();
        assertTrue(last().contains("\"api\":\"getProdouctData\""));
        activity.updateOrderState("o-1");
        assertTrue(last().contains("\"api\":\"updateOrderState\""));
        activity.replenishmentPayOrder();
        assertTrue(last().contains("\"api\":\"replenishmentPayOrder\""));
        // no order waits for delivery on a new account
        int before = UnityPlayer.messages.size();
        // The unshipped list is returned directly, with an empty list, and no message follows even
        // after idle.
        assertTrue(activity.getUnshippedOrderList().contains("\"list\":[]"));
        idle();
        assertEquals(before, UnityPlayer.messages.size());
    }

    @Test
    public void pricesComeFromTheChannelsFeeTable() {
        // The channel's feeInfo maps product id 5 to price 600; mIsInited and the default pay type
        // 107 make it the channel that pricing and payment use.
        PayManagerTest.UnpaidChannel channel = new PayManagerTest.UnpaidChannel();
        channel.feeInfo = "{\"5\":{\"price\":600,\"name\":\"gems\"}}";
        channel.mIsInited = true;
        PayManager.instance().channels.add(channel);
        PayManager.instance().setDefaultPayType(107);
        // The default fee info is the channel's feeInfo string as is.
        assertEquals(channel.feeInfo, activity.getDefaultFeeInfo());
        assertTrue(activity.getFeeItemByTypeAndId(107, 5).contains("\"price\":600"));
        // A billing point exists only if the fee table has its id.
        assertTrue(activity.isBillingPointExist("5"));
        assertFalse(activity.isBillingPointExist("6"));
        activity.orderPay(5);
        idle();
        // priced from the table, the order reached the channel
        assertEquals(List.of("pay"), channel.calls);
        // a product the table does not price is refused before the channel
        activity.orderPay(6);
        idle();
        // Product 6 is not in the table, so the channel's calls stay unchanged.
        assertEquals(List.of("pay"), channel.calls);
    }

    @Test
    public void resultsCarryTheirOwnValues() {
        activity.gameSystemBind("acc", "wx", "1", "token", "uid", 3);
        // The bind answer starts with the last argument, 3, then "#"; login answers with 1001 then
        // "#".
        assertTrue(last().startsWith("3#"));
        activity.gameSystemLogin("acc", "token", "uid", "wx", 18, 1, 0, 0, new HashMap<String, String>(), "", "", "");
        assertTrue(last().startsWith("1001#"));
        // the server has no storage: refused, for the file it was asked to store
        activity.upLoadFile("shot.png", "/sdcard/shot.png");
        // The upload answer is "false" followed by the file name.
        assertEquals("falseshot.png", last());
    }
}
