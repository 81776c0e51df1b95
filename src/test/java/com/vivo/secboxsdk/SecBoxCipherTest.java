package com.vivo.secboxsdk;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SecBoxCipherTest {

    @Test
    public void theCiphersPacketCarriesTheInputsCipherTextItsDecryptionStopsAtTheHiddenProtocolNameAndABadStatusIsRefused() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        byte[] input = "secret text".getBytes();
        byte[] packet = cipher.encryptBytes(input, key);
        // the packet carries the input's cipher text (whole AES blocks, not the input) under its IV
        PacketParser parsed = new PacketParser(packet);
        assertEquals(16, parsed.getPayload().length);
        assertFalse(Arrays.equals(input, Arrays.copyOf(parsed.getPayload(), input.length)));
        assertArrayEquals(input, SecBoxNative.aesDecrypt(parsed.getPayload(), key, parsed.getIv()));
        // the packet's protocol name is a hidden (empty) string, which decryptBytes refuses as a bad header
        assertDecryptionRefused(cipher, packet, key, -20);

        // a server error's status (500) is refused
        packet[10] = 0x01;
        packet[11] = (byte) 0xF4;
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
