/*
 * Checks under Robolectric that AnalyticsHelper.init starts the Umeng SDK, that onEvent records
 * the event and its parameters in MobclickAgent's event list, and that a new UmengCrashClient
 * returns no callback info.
 */
package app.analytics;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.crash.UmengCrashClient;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    @Test
    public void startsUmengAndSendsEventsWithTheCommonParameters() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsHelper.init(app);
        assertTrue(UMConfigure.isInit());

        HashMap<String, Object> params = new HashMap<>();
        params.put("stage", 2);
        AnalyticsHelper.onEvent("open_shop", params);
        // The test reads the last entry as the event just sent. Its text begins with "event" and
        // the event name, and it holds each parameter as key=value, which here is stage=2.
        List<String> events = MobclickAgent.getEvents();
        String last = events.get(events.size() - 1);
        // The entry is also the assertion message, so a failure prints the recorded text.
        assertTrue(last, last.startsWith("event open_shop") && last.contains("stage=2"));

        // the crash client answers the crash SDK; without its state it has no callback info
        assertNull(new UmengCrashClient().onGetCallbackInfo("x", true));
    }
}
