/*
 * Runs the root checks on Robolectric's default device, changing only the ADB setting, and checks
 * that each probe reports false there.
 */
package app.root.check;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RootChecksTest {

    @Test
    public void usbDebuggingIsSeenOnACleanDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // hasHookFramework reports true while Settings.Global.ADB_ENABLED is 1 and false once it
        // is 0, so this setting alone changes its result here.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        assertTrue(RootChecks.hasHookFramework(context));
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        assertFalse(RootChecks.hasHookFramework(context));

        assertFalse(RootChecks.hasSuCommandOutput());
        assertFalse(RootChecks.hasTestKeysBuild(context));
        assertFalse(RootChecks.hasRootProcess());
        assertFalse(RootChecks.hasRootManagementApp());
    }
}
