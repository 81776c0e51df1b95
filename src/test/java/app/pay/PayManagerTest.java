/*
 * Drives PayManager through a LifecycleBridge the way the app start does, with two test channels
 * added to its channel class list. The tests check channel creation, lifecycle forwarding, routing
 * of orders by pay type, failure paths that report status 1 without reaching a channel, the
 * minors' spending cap, the exit dialog and its callbacks, and the hand-off of found orders. setUp
 * attaches SdkManager to the app and clears the PayManager singleton, so each test gets a new
 * manager. start() must run first in each test, since it creates the channels and sets the
 * listener that fills results.
 */
package app.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.jh.bjhcrmj.vivo.R;
import com.pay.agent.PayAgent;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.singleton.Singleton;
import app.model.Request2;
import app.model.UserInfo;
import app.sdk.core2.SdkManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayManagerTest {
    // A channel of pay type 107 that answers every order unpaid, as the billing stand-in does
    public static class UnpaidChannel extends PayAgent {
        /**
         * Records each lifecycle and pay call in order, so tests can see which channel was used
         * and how.
         */
        public final List<String> calls = new ArrayList<>();

        @Override
        public int getPayType() {
            return 107;
        }

        @Override
        public boolean init(Context context) {
            // Marks the channel inited and finished at once, so it is ready as soon as PayManager
            // creates it.
            mIsInited = true;
            onInitFinish();
            return true;
        }

        @Override
        public void pay(Activity activity, PayParams params) {
            calls.add("pay");
            // Status 1 is the unpaid result, and onPayFinish sends it back to the manager's
            // listener, as the results list shows.
            params.setStatus(1);
            onPayFinish(params);
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }
    }

    // The same, configured for pay type 13
    public static class OtherChannel extends UnpaidChannel {
        /**
         * Only the pay type differs, which lets findChannelByPayType tell the two channels apart.
         */
        @Override
        public int getPayType() {
            return 13;
        }
    }

    private final List<PayParams> results = new ArrayList<>();
    /**
     * The bridge carries app and activity callbacks to PayManager, so the test can call them
     * directly.
     */
    private final LifecycleBridge bridge = new LifecycleBridge();
    private Application app;
    private PayManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // attach is private, so reflection hands SdkManager the Application before the manager is
        // built.
        Method attach = SdkManager.class.getDeclaredMethod("attach", Application.class);
        attach.setAccessible(true);
        attach.invoke(SdkManager.getInstance(), app);
        // Removing the cached PayManager gives each test a manager with no channels or listeners
        // left from before.
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        PayRecordManager.getInstance().warmUp();
        manager = PayManager.instance();
    }

    // The start as AdParam drives the registered LifecycleBridge; the config names no channel, a test adds one
    private UnpaidChannel start() {
        bridge.onAppCreated(app, app);
        bridge.onAppInit(app);
        // The empty list shows that both channels come only from the two adds below.
        assertTrue(PayManager.channelClassNames.isEmpty());
        PayManager.channelClassNames.add(UnpaidChannel.class.getName());
        PayManager.channelClassNames.add(OtherChannel.class.getName());
        // init runs after the class names are added, and only from here on can
        // findChannelByPayType return the two channels.
        bridge.init(app);
        manager.setPayListener(new PayManager.PayListener() {
            @Override
            public void onChannelReady(PayAgent agent) {
            }

            @Override
            public void onPayResult(PayParams params) {
                results.add(params);
            }
        });
        // The channel answering 107 is an UnpaidChannel; OtherChannel answers 13.
        return (UnpaidChannel) manager.findChannelByPayType(107);
    }

    /**
     * The amount in fen goes in through setFlags. Idling the main looper lets posted payment steps
     * and their result run before the caller checks.
     */
    private PayParams order(int fen, int payType) {
        PayParams params = new PayParams();
        params.setFlags(fen);
        params.setPayType(payType);
        manager.startPayment(params);
        shadowOf(Looper.getMainLooper()).idle();
        return params;
    }

    @Test
    public void startCreatesTheConfiguredChannelAndHandsItTheLifecycle() {
        UnpaidChannel channel = start();
        assertTrue(channel.isInited() && channel.isInitFinished());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Only the bridge's callbacks are called, so the recorded resume and pause reached the
        // channel through PayManager.
        bridge.onActivityResumed(activity);
        bridge.onActivityPaused(activity);
        assertEquals(List.of("resume", "pause"), channel.calls);
    }

    @Test
    public void paymentGoesToTheChannelOfItsPayTypeAndReportsUnpaid() {
        UnpaidChannel channel = start();
        UnpaidChannel other = (UnpaidChannel) manager.findChannelByPayType(13);
        // 600 fen with pay type 13 goes to OtherChannel alone, and the 107 channel stays
        // untouched.
        order(600, 13);
        assertEquals(List.of("pay"), other.calls);
        assertTrue(channel.calls.isEmpty());
        assertEquals(1, results.get(0).getStatus());
    }

    @Test
    public void failedPaymentsNeverReachAChannel() {
        UnpaidChannel channel = start();
        // Three refusals follow: a zero amount, pay type 11 with no channel, and a channel marked
        // not inited. Each gives a status-1 result and no pay call.
        order(0, 107);
        order(600, 11);
        channel.mIsInited = false;
        order(600, 107);
        assertTrue(channel.calls.isEmpty());
        assertEquals(3, results.size());
        for (PayParams result : results) {
            assertEquals(1, result.getStatus());
        }
    }

    @Test
    public void limiterBlocksAnOrderOverTheMinorsCap() {
        start();
        Bundle metaData = new Bundle();
        // The same meta-data that UsageLimiterTest sets is put in place before the order is sent.
        metaData.putString("sdk.use_cache", "1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // At level 12 an order of 6000 fen is over the per-order cap. The order is refused with
        // status 1, and a notice dialog opens.
        manager.extensionLoader.limitLevel = 12;
        order(6000, 107);
        assertEquals(1, results.get(0).getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing OK closes the cap notice.
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitShowsTheDialogWhenNoChannelTakesIt() {
        start();
        final List<String> exits = new ArrayList<>();
        manager.setExitCallback(() -> exits.add("game exit"));
        assertTrue(manager.isExitGame());
        // With no open-exit callback set, openExitGame shows the exit dialog once the looper runs.
        manager.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left button runs the exit callback; the right one closes the dialog without calling
        // it.
        dialog.findViewById(R.id.tv_left_btn).performClick();
        assertEquals(List.of("game exit"), exits);
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());

        manager.setOpenExitGameCallback(() -> exits.add("channel exit"));
        // Once an open-exit callback is set, openExitGame calls it instead, and the game exit
        // callback is not added again.
        manager.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("game exit", "channel exit"), exits);
        manager.setPendingPrivilegeCallback(() -> exits.add("privilege"));
        manager.setvivoPrivilegeGame(() -> exits.add("privilege game"));
        // runVivoPrivilegeCallback calls the pending callback first, then the privilege game
        // callback.
        manager.runVivoPrivilegeCallback();
        assertEquals(List.of("game exit", "channel exit", "privilege", "privilege game"), exits);
    }

    @Test
    public void foundOrderIsHandedOnUnlessAlreadyRecorded() {
        start();
        final List<PayParams> handed = new ArrayList<>();
        PayRecordManager.getInstance().appendRecord("", "done");
        // An order already in the record is not handed on; submitPay removes its record entry
        // instead.
        manager.submitPay(new Request2(true), new UserInfo("done", "u"));
        assertFalse(PayRecordManager.getInstance().containsValue("", "done"));
        manager.submitPay(new Request2(true), new UserInfo("order-1", "u"));
        // With no result listener yet, the order found for order-1 waits in pendingOrders once
        // four seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Adding the listener hands it the waiting order with status 0 and empties pendingOrders.
        manager.addPayResultListener(handed::add);
        assertEquals(1, handed.size());
        assertEquals("order-1", handed.get(0).getTradeNo());
        assertEquals(0, handed.get(0).getStatus());
        assertTrue(manager.pendingOrders.isEmpty());
    }
}
