/*
 * Checks what the manifest's Application does at start: it registers itself with SdkManager, marks
 * the first run, registers the listener services, makes KvStore usable and starts
 * ProtocolDialogActivity for consent. Two tests then follow the one UsageTimer that the start
 * registers with LifecycleDispatcher, through an activity's destroy and through resume and pause.
 * The @After step replaces each registered timer with a new one, so durations and ticks don't
 * carry from one test into the next.
 */
package app.sdk.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvatec.ProtocolDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads.loader.ServiceBridgeImpl;
import app.analytics.spi.AnalyticsClient;
import app.analytics.spi.CallbackRegistrar;
import app.analytics.spi.RewardMarker;
import app.listeners.ListenerRegistry;
import app.sdk.core.LifecycleDispatcher;
import app.sdk.core.UsageTimer;
import app.util.KvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsThePartsAndAsksForConsent() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application named in the manifest, so the app here is the
        // program's own SystemFileChecker.
        assertTrue(app instanceof SystemFileChecker);
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(SdkManager.getInstance().isInitialized());
        assertTrue(SdkManager.getInstance().isFirstRun());
        assertNotNull(ListenerRegistry.find(CallbackRegistrar.class));
        assertNotNull(ListenerRegistry.find(RewardMarker.class));
        assertTrue(ListenerRegistry.find(AnalyticsClient.class) instanceof ServiceBridgeImpl);
        // Writing and reading back shows the store was set up at start: 7 comes back instead of
        // the default 0.
        KvStore.putInt("k", 7);
        assertEquals(7, KvStore.getInt("k", 0));
        // The consent screen is the first activity the start asked for.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), next.getComponent().getClassName());
    }

    // The usage timer that the start registered, left as the start made it for the next test
    @After
    public void resetTheUsageTimer() {
        LifecycleDispatcher.sharedInstance().handlers.replaceAll((key, timer) -> new UsageTimer());
    }

    private static UsageTimer usageTimer() {
        // The start registers exactly one handler, so the first value is the usage timer.
        assertEquals(1, LifecycleDispatcher.sharedInstance().handlers.size());
        return LifecycleDispatcher.sharedInstance().handlers.values().iterator().next();
    }

    @Test
    public void anActivitysDestroyReachesTheAnalyticsHub() {
        UsageTimer timer = usageTimer();
        // The time is taken before the activity runs, so a tick marked during destroy is at or
        // after it.
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        // EventAgent.activityOnDestroy marks the usage timer's tick
        assertTrue(timer.lastTick >= before);
    }

    @Test
    public void theUsageTimerCountsTheTimeFromAnActivitysResumeUntilItPauses() throws InterruptedException {
        UsageTimer timer = usageTimer();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(1100);
        activity.pause();
        // 1.1 s from resume to pause counts as 1, so totalDuration is kept in whole seconds.
        assertEquals(1, timer.totalDuration);
        // the time while paused is not counted
        Thread.sleep(1100);
        // After another 1.1 s paused, a resume followed at once by a pause adds under a second,
        // and the total stays 1.
        activity.resume().pause();
        assertEquals(1, timer.totalDuration);
    }
}
