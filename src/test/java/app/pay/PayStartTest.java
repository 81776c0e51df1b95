package app.pay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics.spi.IntentResultHandler;
import app.listeners.ListenerRegistry;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayStartTest {
    // The manifest's Application runs the program's start, which hands its lifecycle to the registered bridge
    @Test
    public void theStartRegistersAndStartsThePayManager() {
        // The lookup returns the bridge that the start registered.
        assertTrue(ListenerRegistry.find(IntentResultHandler.class) instanceof LifecycleBridge);
        // Both flags are already set before the test body runs.
        assertTrue(PayManager.instance().initialized);
        assertTrue(PayManager.instance().configLoaded);
    }
}
