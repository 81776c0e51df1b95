package com.vivo.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.android.hgj.inapp.IInApp;
import com.jh.bjhcrmj.vivo.R;
import com.pay.agent.PayAgent;
import com.tencent.mmkv.MMKV;
import com.vivo.unionsdk.open.ServiceAppStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.core.singleton.Singleton;
import app.pay.LifecycleBridge;
import app.pay.PayManager;
import app.pay.PayParams;
import app.sdk.core2.SdkManager;
import sdk.core.base.service.runtime.ActivityTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = VivoPayChannelTest.GameApplication.class)
public class VivoPayChannelTest {
    // The game's own Application, marked as the pay channels expect it to be
    public static class GameApplication extends Application implements IInApp {
    }

    private final List<PayParams> results = new ArrayList<>();
    private Activity activity;
    private PayManager manager;
    private VivoPayChannel channel;

    @Before
    public void setUp() throws Exception {
        ServiceAppStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Method attach = SdkManager.class.getDeclaredMethod("attach", Application.class);
        attach.setAccessible(true);
        attach.invoke(SdkManager.getInstance(), app);
        MMKV.initialize(app);
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Singleton.InstanceRegistry.instances.remove(PayManager.class);
        manager = PayManager.instance();
        LifecycleBridge bridge = new LifecycleBridge();
        bridge.onAppCreated(app, app);
        PayManager.channelClassNames.add(VivoPayChannel.class.getName());
        bridge.init(app);
        channel = (VivoPayChannel) manager.findChannelByPayType(107);
        manager.setPayListener(new PayManager.PayListener() {
            @Override
            public void onChannelReady(PayAgent agent) {
            }

            @Override
            public void onPayResult(PayParams params) {
                results.add(params);
            }
        });
    }

    @Test
    public void startedChannelTakesTheExitThroughTheSdk() throws Exception {
        assertTrue(channel.isInited() && channel.isInitFinished());
        manager.openExitGame();
        ServiceAppStandIn.idle(() -> ShadowDialog.getLatestDialog() != null);
        // the old service app confirms; nobody is signed in, so the game's own exit dialog follows
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn) != null);
    }

    @Test
    public void activityResultFinishesTheOrder() throws Exception {
        PayParams order = new PayParams();
        order.setFlags(600);
        channel.currentOrder = order;
        Bundle result = new Bundle();
        result.putBoolean("", true);
        manager.activityOnActivityResult(activity, 10086, Activity.RESULT_OK, new Intent().putExtra("", result));
        ServiceAppStandIn.idle(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getStatus());
    }
}
