/*
 * Checks that login results the service app sends through its account callback reach the
 * LoginCallback set on VivoSdkManager. setUp starts the SDK, then sets the login callback and
 * registers the account callback. The test logs in, then cancels and succeeds, and each outcome is
 * added to results as text.
 */
package sdk.vivo.login;

import static com.vivo.unionsdk.open.ServiceApp.idle;
import static com.vivo.unionsdk.open.ServiceApp.service;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.vivo.unionsdk.open.ServiceApp;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.sdk.base.util.account.listener.login.LoginCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoSdkManagerTest {
    /**
     * Each callback outcome as text, such as "cancel" or "success open-1", in arrival order.
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @After
    public void tearDown() {
        ServiceApp.reset();
    }

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoSdkManager manager = VivoSdkManager.getInstance();
        manager.setLoginCallback(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(String name, String openId, String authToken) {
                results.add("success " + openId);
            }

            @Override
            public void onLoginFailed(int code) {
                results.add("failed " + code);
            }

            @Override
            public void onLoginCancel() {
                results.add("cancel");
            }
        });
        manager.registerAccountCallback(activity.getApplication());
    }

    @Test
    public void loginResultsOfTheServiceAppReachThePayChannel() throws Exception {
        VivoUnionSDK.login(activity);
        // Waits until the service app has received the JumpCommand that login sends, before
        // answering as the user.
        idle(() -> service.commands.contains("JumpCommand"));
        service.account.loginCancel();
        idle(() -> results.contains("cancel"));
        service.account.loginResult("open-1", "token-1", "session-1");
        // Waits for any second result rather than for a success, so a failure also ends the wait
        // and is caught by the last assertion.
        idle(() -> results.size() > 1);
        assertEquals("cancel", results.get(0));
        assertEquals("success open-1", results.get(results.size() - 1));
    }
}
