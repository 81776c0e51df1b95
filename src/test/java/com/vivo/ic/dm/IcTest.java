/*
 * Checks two shared singletons of the download module. ConfigManager reads a string from the
 * shared preferences it was initialised with and falls back to the caller's default when the key
 * is absent. HandlerThreadManager runs work both posted to a named handler thread and passed to
 * its executor.
 */
package com.vivo.ic.dm;

import android.app.Application;

import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.threading.HandlerThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class IcTest {

    @Test
    public void configLookupReadsTheCachedValueElseTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // the config's prefs file has a hidden name, empty at run time
        app.getSharedPreferences("", 0).edit().putString("probe", "value").commit();
        // commit() writes synchronously, so the probe value is stored before ConfigManager is
        // initialised with the application.
        ConfigManager.getInstance().init(app);
        assertEquals("value", ConfigManager.getInstance().getString("probe", "def"));
        assertEquals("def", ConfigManager.getInstance().getString("absent", "def"));
    }

    @Test
    public void handlerThreadsRunPostedWork() throws Exception {
        // The count is 2, one per path. await returns false after 5 s if either runnable never
        // ran, which fails the test instead of hanging.
        CountDownLatch ran = new CountDownLatch(2);
        HandlerThreadManager.getInstance().post2(ran::countDown, "ic-test");
        HandlerThreadManager.getInstance().execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
