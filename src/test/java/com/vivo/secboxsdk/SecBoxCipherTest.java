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
    public void decryptionOfTheCiphersOwnPacketStopsAtItsHiddenProtocolNameAndABadStatusIsRefused() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        byte[] packet = cipher.encryptBytes("secret text".getBytes(), key);
        // the packet's protocol name is a hidden (empty) string, which decryptBytes refuses as a bad header
        assertDecryptionRefused(cipher, packet, key, -20);

        packet[11] = 0;
        assertDecryptionRefused(cipher, packet, key, -21);
    }

    private static void assertDecryptionRefused(SecBoxCipher cipher, byte[] packet, byte[] key, int errorCode) {
        try {
            cipher.decryptBytes(packet, key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(errorCode, e.getErrorCode());
        }
    }
}
