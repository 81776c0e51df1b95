/*
 * Checks that the registered RewardListener, once inited with modules that can't load, runs its
 * reward callback only after a fallback delay. In main-looper time that delay falls between four
 * and six seconds.
 */
package app.module;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.analytics.spi.RewardListener;
import app.core.singleton.Singleton;
import app.listeners.ListenerRegistry;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitServiceImplTest {

    // The module named in the code is hidden and can't load: the wait for it ends after the fallback delay.
    @Test
    public void waitForModulesEndsAfterTheFallbackDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping ModuleManager from the singleton registry means the service does not reuse an
        // instance an earlier test made.
        Singleton.InstanceRegistry.instances.remove(ModuleManager.class);
        RewardListener service = ListenerRegistry.find(RewardListener.class);
        final boolean[] finished = {false};
        // The callback is set before init so it is in place when the wait ends; the one-element
        // array lets the lambda change it.
        service.onReward(() -> finished[0] = true);
        service.init(app);

        // Four seconds of looper time is not yet enough; two more, six in all, pass the fallback
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(finished[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(finished[0]);
    }
}
