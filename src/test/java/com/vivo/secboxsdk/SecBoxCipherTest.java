package com.vivo.secboxsdk;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.PacketParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SecBoxCipherTest {

    @Test
    public void encryptedPacketCarriesTheCipherTextAndABadStatusIsRefused() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] key = cipher.generateKey();
        byte[] packet = cipher.encryptBytes("secret text".getBytes(), key);
        PacketParser parser = new PacketParser(packet);
        assertEquals("secret text", new String(SecBoxNative.aesDecrypt(parser.getPayload(), key, parser.getIv())));

        packet[11] = 0;
        try {
            cipher.decryptBytes(packet, key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }
}
