/*
 * Checks that RomInfo.detect, on Robolectric's default device, reports Build.VERSION.RELEASE and
 * Build.DISPLAY, and that PrefsStore saves and loads a byte array by slot number.
 */
package app.device2;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.loader.FrequencyControllerTest;
import app.storage.PrefsStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    @Test
    public void romInfoOfAnUnknownBrandAndStoredBytesRoundTrip() throws Exception {
        RomInfo rom = RomInfo.detect();
        assertEquals(Build.VERSION.RELEASE, rom.getVersionName());
        assertEquals(Build.DISPLAY, rom.getVersionTag());

        // the event dispatch thread of earlier tests writes the same "" key (the hidden keys are all empty)
        FrequencyControllerTest.awaitEventDispatch();
        // Includes 0 and 0xFF, so storage that lost a zero byte or mangled a negative byte would
        // fail the equality check.
        byte[] data = {0, 1, (byte) 0xFF, 42};
        PrefsStore.saveBytes(19, data);
        assertArrayEquals(data, PrefsStore.loadBytes(19));
        // Slot 7 was never saved, and loading it gives an empty array, not null.
        assertArrayEquals(new byte[0], PrefsStore.loadBytes(7));
    }
}
