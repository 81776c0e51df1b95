package com.vivo.secboxsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SecBoxCipherTest {

    @Test
    public void encryptedPacketDecryptsAndABadStatusIsRefused() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        byte[] packet = cipher.encryptBytes("secret text".getBytes(), key);
        assertEquals("secret text", new String(cipher.decryptBytes(packet, key)));

        packet[11] = 0;
        try {
            cipher.decryptBytes(packet, key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }
}
