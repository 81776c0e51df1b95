package app.sdk.core2;

import android.app.Application;
import android.content.Intent;

import com.renvatec.ProtocolDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.loader.ServiceBridgeImpl;
import app.analytics.spi.AnalyticsClient;
import app.analytics.spi.CallbackRegistrar;
import app.analytics.spi.RewardMarker;
import app.listeners.ListenerRegistry;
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
        assertTrue(app instanceof SystemFileChecker);
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(SdkManager.getInstance().isInitialized());
        assertTrue(SdkManager.getInstance().isFirstRun());
        assertNotNull(ListenerRegistry.find(CallbackRegistrar.class));
        assertNotNull(ListenerRegistry.find(RewardMarker.class));
        assertTrue(ListenerRegistry.find(AnalyticsClient.class) instanceof ServiceBridgeImpl);
        KvStore.putInt("k", 7);
        assertEquals(7, KvStore.getInt("k", 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProtocolDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
