package com.vivo.unionsdk.open;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.serviceapp.ServiceAppStandIn;
import com.vivo.unionsdk.cmd.CommandClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feedback.RemoteConfig;
import app.sdk.core2.SdkManager;
import launcher.AppLauncher;
import sdk.vivo.login.VivoSdkManager;

/**
 * The vendor's service app for a test, installed as the launcher installs it, and the SDK's state that one test
 * leaves dropped (the program starts the SDK once a process).
 */
public final class ServiceApp {
    /**
     * This is replaced on each start(); tests read its commands and account.
     */
    public static ServiceAppStandIn service;
    public static final List<String> queuedChannel = new ArrayList<>();

    private ServiceApp() {
    }

    /** Drops what a test left in the SDK: its loaded client and queued calls, its connection, the account. */
    public static void reset() {
        com.vivo.unionsdk.init.UnionSdkManager sdk = com.vivo.unionsdk.init.UnionSdkManager.getInstance();
        // The client launcher keeps its own client and a queue of pending calls. Both are emptied
        // so that calls from one test are not delivered in the next.
        com.vivo.unionsdk.init.UnionSdkManager.setSdkClient(sdk, null);
        Object queue = com.vivo.unionsdk.init.UnionSdkManager.getClientLauncher(sdk);
        ReflectionHelpers.setField(queue, "sdkClient", null);
        ReflectionHelpers.<java.util.Collection<?>>getField(queue, "pending").clear();
        ReflectionHelpers.setStaticField(com.vivo.unionsdk.account.UnionSdkManager.class, "instance", null);
        CommandClient.getInstance().onInvokerChanged(null);
        VivoSdkManager.instance = null;
        RemoteConfig.obtain().setAccount(0, false);
    }

    /** The SDK started against the old service app the way the program starts it, on a run after the consent. */
    public static void start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // reset runs first, so start works even after a test that left state without tearDown.
        reset();
        service = AppLauncher.installServiceApp(app, AppLauncher.SERVICE_APP_VERSION);
        ReflectionHelpers.setField(SdkManager.getInstance(), "firstRun", false);
        queuedChannel.clear();
        // This is asked before init, so the call waits in the queue until the client loads.
        // VivoUnionSDKTest checks that it is answered exactly once.
        VivoUnionSDK.getChannelInfo(queuedChannel::add);
        VivoSdkManager.getInstance().init(app, "1000");
        idle(() -> service.account != null && !queuedChannel.isEmpty());
    }

    /**
     * Steps the main looper 50 ms at a time, sleeping 10 ms so other threads can run, until done
     * holds or 100 rounds pass (5 s of looper time). A timeout returns without failing, so callers
     * assert afterwards.
     */
    public static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Runs whatever is due at the moment the loop ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
