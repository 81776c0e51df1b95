/*
 * Runs the program's account and pay start against an installed service app and checks consent,
 * login, the pay channel and its order handling. start resets shared static state and installs the
 * service app at a given version. agree taps the consent dialog that the start opened. openGame
 * registers VivoPayChannel with PayManager and launches the game activity. tearDown undoes the
 * static registrations, bus subscriptions and scheduler so later tests begin clean.
 */
package com.vivo.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jh.bjhcrmj.vivo.R;
import com.melrinex.UnityBridgeActivity;
import com.renvatec.ProtocolDialogActivity;
import com.unity3d.player.UnityPlayer;
import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoViewTest;
import com.vivo.serviceapp.ServiceAppStandIn;
import com.vivo.unionsdk.open.ServiceApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cdkey.AdManager;
import app.core.singleton.Singleton;
import app.pay.LifecycleBridge;
import app.pay.PayManager;
import app.pay.PayParams;
import app.sdk.core2.SdkManager;
import launcher.AppLauncher;
import sdk.vivo.login.VivoSdkManager;

import static com.vivo.unionsdk.open.ServiceApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and pay SDK and the vivo pay channel from the program's start, against the service app's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RewardVideoViewTest.ShadowHiddenColor.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VivoPayChannelTest {
    private Application app;
    private ServiceAppStandIn service;
    private ActivityController<UnityBridgeActivity> game;
    /**
     * Set by openGame; tearDown shuts down its scheduler.
     */
    private VivoPayChannel channel;

    /**
     * Clears the service app's static state and the engine's recorded messages. With lazy loading
     * on, getApplication creates the application here, after the reset.
     */
    private void start(int serviceAppVersion) {
        ServiceApp.reset();
        UnityPlayer.messages.clear();
        app = RuntimeEnvironment.getApplication();
        service = AppLauncher.installServiceApp(app, serviceAppVersion);
    }

    // the user agrees in the privacy dialog that the start opened
    private void agree() throws Exception {
        // The consent dialog is the next activity the application started; building it from that
        // intent gives it the start's extras.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(ProtocolDialogActivity.class, dialog).setup().get().findViewById(R.id.obd).performClick();
        // Waits until the service app sees either an account connection or a client connection.
        idle(() -> service.account != null || service.client != null);
    }

    // the vivo channel named by the pay config (read under hidden tag names), then the game's activity
    private VivoPayChannel openGame() {
        // Drops any PayManager held in the singleton registry, so the manager used below is
        // created in this test with this test's channel list.
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        LifecycleBridge bridge = new LifecycleBridge();
        bridge.onAppCreated(app, app);
        // The channel class is added by name before bridge.init.
        PayManager.channelClassNames.add(VivoPayChannel.class.getName());
        bridge.init(app);
        game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        // The pay type 107 is the one the tests pay with; the cast fails if it maps to another
        // channel.
        channel = (VivoPayChannel) PayManager.instance().findChannelByPayType(107);
        return channel;
    }

    // a pay result reaches the engine as its order id (the status words are hidden strings)
    private boolean engineGot(String orderId) {
        // Only the last engine message counts, and its third element must end with the order id.
        return !UnityPlayer.messages.isEmpty() && UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2].endsWith(orderId);
    }

    @After
    public void tearDown() {
        // The default EventBus is static, so a subscribed activity left registered would still
        // receive events in later tests.
        if (game != null && EventBus.getDefault().isRegistered(game.get())) {
            EventBus.getDefault().unregister(game.get());
        }
        if (channel != null) {
            channel.scheduler.shutdownNow(); // its login flow, which waits for the start's result
        }
        // SdkManager's resultCallbacks list is cleared so callbacks from this test are not kept
        // for the next one.
        ReflectionHelpers.<List<?>>getField(SdkManager.getInstance(), "resultCallbacks").clear();
        PayManager.channelClassNames.clear();
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        ServiceApp.reset();
        // the consent also started the HTTP DNS resolver of the app's package
        ReflectionHelpers.<Map<?, ?>>getField(ReflectionHelpers.getStaticField(HttpDnsSDKService.class, "dnsManager"),
                "resolvers").clear();
    }

    @Test
    public void sdkConnectsToTheServiceAppOnceTheUserAgrees() throws Exception {
        start(AppLauncher.SERVICE_APP_VERSION);
        idle(() -> service.account != null);
        // Without consent the wait ends with no account connection.
        assertNull(service.account);
        agree();
        assertTrue(service.account != null && service.commands.contains("ClientLaunchCommand"));
    }

    @Test
    public void loginResultOfTheServiceAppSignsThePlayerIn() throws Exception {
        start(AppLauncher.SERVICE_APP_VERSION);
        agree();
        final List<Boolean> signedIn = new ArrayList<>();
        // The first login comes before the service app's answer and records false; the second
        // comes after sign-in and records true.
        AdManager.getInstance().login(0, (success, data) -> signedIn.add(success));
        service.account.loginResult("open-1", "token-1", "session-1");
        idle(() -> VivoSdkManager.getInstance().isLoggedIn());
        AdManager.getInstance().login(0, (success, data) -> signedIn.add(success));
        assertEquals("[false, true]", signedIn.toString());
    }

    @Test
    public void channelInitsWithTheGameActivityOnThePayThatFindsItNotReady() throws Exception {
        start(AppLauncher.SERVICE_APP_VERSION);
        agree();
        VivoPayChannel channel = openGame();
        assertFalse(channel.isInited()); // the start had no activity of the game
        // Pays with type 107, the vivo channel, under the order id "order-1" that engineGot looks
        // for.
        game.get().orderPay(1, 600, "order-1", "gems", 107, "", "", "");
        idle(() -> engineGot("order-1"));
        assertTrue(engineGot("order-1") && channel.isInited());
    }

    @Test
    public void missedOrderOfTheServiceAppReachesTheHandlerWhichReportsItDelivered() throws Exception {
        start(5320); // a service app new enough for missed orders
        agree();
        VivoPayChannel channel = openGame();
        game.get().orderPay(1, 600, "order-1", "gems", 107, "", "", "");
        idle(channel::isInited);
        // Marks a transaction as paid in the service app, so the missed-order query finds an order
        // to deliver.
        service.markPaid("trans-1");
        game.pause().resume(); // the channel asks for missed orders 5 s after its first resume
        idle(() -> service.commands.contains("SendCompleteOrderCommand"));
        assertTrue(service.commands.contains("QueryOrderCommand"));
        assertTrue(service.commands.contains("SendCompleteOrderCommand"));
    }

    @Test
    public void startedChannelTakesTheExitThroughTheSdk() throws Exception {
        start(AppLauncher.SERVICE_APP_VERSION);
        agree();
        VivoPayChannel channel = openGame();
        // Initialises the channel directly with the game activity instead of waiting for a first
        // pay.
        channel.init(game.get());
        PayManager.instance().openExitGame();
        idle(() -> ShadowDialog.getLatestDialog() != null);
        // the old service app confirms; nobody is signed in, so the game's own exit dialog follows
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn) != null);
    }

    @Test
    public void activityResultFinishesTheOrder() throws Exception {
        start(AppLauncher.SERVICE_APP_VERSION);
        VivoPayChannel channel = openGame();
        channel.init(game.get());
        final List<PayParams> results = new ArrayList<>();
        PayManager.instance().setPayListener(new PayManager.PayListener() {
            @Override
            public void onChannelReady(com.pay.agent.PayAgent agent) {
            }

            @Override
            public void onPayResult(PayParams params) {
                results.add(params);
            }
        });
        PayParams order = new PayParams();
        order.setFlags(600);
        // The order is set directly on the channel, with no pay flow run before the activity
        // result.
        channel.currentOrder = order;
        Bundle result = new Bundle();
        result.putBoolean("", true);
        // The result is delivered through PayManager to the channel with RESULT_OK and an extra
        // bundle.
        PayManager.instance().activityOnActivityResult(game.get(), 10086, Activity.RESULT_OK, new Intent().putExtra("", result));
        idle(() -> !results.isEmpty());
        // A status of 0 is what this result is expected to produce for the order.
        assertEquals(0, results.get(0).getStatus());
    }
}
