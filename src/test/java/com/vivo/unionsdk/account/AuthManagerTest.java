/*
 * Drives AuthManager's verification of a game against the installed service app and checks how a
 * server answer ends it. Each test starts the SDK, sends the request through startVerify, and
 * feeds server command 50202 straight into CommandClient. It then runs the main looper until a
 * callback or a started page shows the outcome.
 */
package com.vivo.unionsdk.account;

import static com.vivo.unionsdk.open.ServiceApp.idle;
import static com.vivo.unionsdk.open.ServiceApp.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ServiceApp;
import com.vivo.unionsdk.ui.ActivityDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthManagerTest {
    /**
     * Holds each callback result in arrival order: 0 for verifyOk and the code itself for
     * verifyFailed. A test reads the first outcome at index 0.
     */
    private final List<Integer> failures = new ArrayList<>();
    private final AuthenticCallback callback = new AuthenticCallback() {
        @Override
        public void verifyOk() {
            failures.add(0);
        }

        @Override
        public void verifyFailed(int code) {
            failures.add(code);
        }
    };

    @After
    public void tearDown() {
        // The SDK starts once per process, so the state this test left is dropped here or it would
        // carry into the next test.
        ServiceApp.reset();
    }

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
    }

    private Activity startVerify() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the manager's busy flag first, because the singleton outlives each test.
        AuthManager.setBusy(AuthManager.getInstance(), false);
        service.abilities = true; // the service app can verify the game
        AuthManager.getInstance().startVerify(callback, activity, "1000");
        // Waits until the service app has seen the VerifyRequest, so the server answer below
        // arrives after the request.
        idle(() -> service.commands.contains("VerifyRequest"));
        return activity;
    }

    @Test
    public void serverRefusalEndsTheChainWithItsCode() throws Exception {
        startVerify();
        CommandClient.getInstance().onReceiveServerCommand(50202, "{\"\":\"7\"}", true);
        idle(() -> !failures.isEmpty());
        assertEquals(Integer.valueOf(7), failures.get(0));
    }

    @Test
    public void verifiedGameGetsTheConfirmPageWhichRefusesAnUnknownKind() throws Exception {
        Activity activity = startVerify();
        CommandClient.getInstance().onReceiveServerCommand(50202, "{\"\":\"0\"}", true);
        idle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        // Building HostActivity from the started intent runs the confirm page, whose refusal
        // reaches verifyFailed as 107.
        Robolectric.buildActivity(ActivityDelegate.HostActivity.class, page).setup();
        idle(() -> !failures.isEmpty());
        assertEquals(Integer.valueOf(107), failures.get(0));
    }
}
