package app.sdk.core;

import android.app.Application;

import com.midavio.SolarEngineAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventAgentTest {

    // The adapter names in the asset XML are hidden, so no adapter is found there: the attribution adapter is
    // started as EventAgent.registerPlugin would start it, then the hub's own path runs.
    @Test
    public void keyEventsReachTheAttributionAdapterWhichKeepsThemUntilItsSdkIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SolarEngineAdapter adapter = new SolarEngineAdapter();
        assertTrue(adapter.init(app));
        EventAgent agent = EventAgent.getInstance();
        agent.applicationOnCreate(app);
        agent.init();

        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        agent.event("level_up", params);
        // Events may reach the adapter off the test thread, so this polls every 20 ms for up to
        // five seconds instead of asserting at once.
        long end = System.currentTimeMillis() + 5000;
        while (!SolarEngineAdapter.getPendingEvents(adapter).contains("level_up") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // no SolarEngine app key in the settings: its SDK does not start, the event waits
        assertTrue(SolarEngineAdapter.getPendingEvents(adapter).contains("level_up"));

        // an attribution result finishes the start that waits for it (its ids and marks go under hidden keys)
        final boolean[] finished = {false};
        // A one-element array lets the lambda record the call, since a local boolean can't be
        // assigned from inside it.
        SolarEngineAdapter.setInitCallback(() -> finished[0] = true);
        SolarEngineAdapter.dispatchAttribution(adapter, new JSONObject().put("", "7"));
        assertTrue(finished[0]);
        // The callback is set through the class, not the adapter, so it is cleared here to keep
        // later tests from firing it.
        SolarEngineAdapter.setInitCallback(null);
    }
}
