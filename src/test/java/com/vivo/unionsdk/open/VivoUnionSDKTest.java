/*
 * Runs VivoUnionSDK calls against ServiceApp, a test service app that is started before each test
 * and reset after it, and checks what each call's callback or the service receives. Most tests
 * make a call, pass idle the condition they are about to assert, then compare the recorded values,
 * which live in lists local to each test. The cases cover a call queued before the start, a late
 * service report after a client reset, nested config refreshes, payment, exit, role reporting and
 * real-name queries, as answered by an old service app.
 */
package com.vivo.unionsdk.open;

import static com.vivo.unionsdk.open.ServiceApp.idle;
import static com.vivo.unionsdk.open.ServiceApp.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.init.UnionSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoUnionSDKTest {
    /**
     * A started and resumed activity, made fresh in setUp and passed to the calls that need one.
     */
    private Activity activity;

    @After
    public void tearDown() {
        // Each test's ServiceApp.start in setUp is paired with this reset.
        ServiceApp.reset();
    }

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void callMadeBeforeTheStartReachesTheLoadedClient() {
        assertTrue(UnionSdkManager.getSdkClient(UnionSdkManager.getInstance()) instanceof GameSdkClient);
        // By now the SDK client is a GameSdkClient, and exactly one entry waits in the queued
        // channel.
        assertEquals(1, ServiceApp.queuedChannel.size());
    }

    @Test
    public void aServiceReportAfterTheGameResetTheSdkIsIgnored() {
        ((GameSdkClient) UnionSdkManager.getSdkClient(UnionSdkManager.getInstance())).reset();
        // The test passes as long as this report, which comes after the client's reset, throws
        // nothing; it asserts nothing else.
        com.vivo.unionsdk.account.UnionSdkManager.getInstance().onServiceInit(0);
    }

    @Test
    public void aConfigCallbackThatRefreshesAgainIsAnsweredToo() throws Exception {
        final List<String> updates = new ArrayList<>();
        // The first callback starts a second refresh for the same id from inside itself, and the
        // test needs that refresh answered too, after the first.
        ConfigManager.getInstance().refresh("1000", () -> {
            updates.add("first");
            ConfigManager.getInstance().refresh("1000", () -> updates.add("second"));
        });
        idle(() -> updates.size() == 2);
        assertEquals(Arrays.asList("first", "second"), updates);
    }

    @Test
    public void payResultsOfTheServiceApp() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        VivoPayCallback callback = (code, info) -> codes.add(code);
        // The order has an amount of 600 but no order number.
        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder().setOrderAmount("600").build(), callback);
        idle(() -> codes.size() == 1);
        assertEquals(Integer.valueOf(-1), codes.get(0)); // no order number: refused at once

        Activity leaving = Robolectric.buildActivity(Activity.class).setup().get();
        leaving.finish();
        // This time the order is complete, but the activity passed in is already finishing.
        VivoUnionSDK.payV2(leaving, new VivoPayInfo.Builder().setCpOrderNo("cp1").setOrderAmount("600").build(), callback);
        idle(() -> codes.size() == 2);
        assertEquals(Integer.valueOf(-1), codes.get(1)); // the old service app can't pay: unpaid
    }

    @Test
    public void exitIsConfirmedByAnOldServiceApp() throws Exception {
        final List<String> events = new ArrayList<>();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                events.add("cancel");
            }

            @Override
            public void onExitConfirm() {
                events.add("confirm");
            }
        });
        idle(() -> !events.isEmpty());
        // Only the first callback is checked, and it must be confirm rather than cancel.
        assertEquals("confirm", events.get(0));
    }

    @Test
    public void roleReportGoesToTheServiceApp() throws Exception {
        // reportRoleInfo takes no callback, so the test looks for the command name in the
        // service's list of received commands instead.
        VivoUnionSDK.reportRoleInfo(new VivoRoleInfo("r1", "3", "hero", "", ""));
        idle(() -> service.commands.contains("RoleInfoReportCommand"));
        assertTrue(service.commands.contains("RoleInfoReportCommand"));
    }

    @Test
    public void oldServiceAppCannotTellTheRealNameState() throws Exception {
        final List<String> events = new ArrayList<>();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                events.add("succ");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                events.add("failed");
            }
        });
        idle(() -> !events.isEmpty());
        // The failure callback must come first.
        assertEquals("failed", events.get(0));
    }
}
