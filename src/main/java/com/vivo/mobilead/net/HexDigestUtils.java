/*
 * Hashes the platform-default bytes of a string with a MessageDigest, whose algorithm name comes
 * from StringDecoder, and returns the digest as a lowercase string with two characters per digest
 * byte.
 */
package com.vivo.mobilead.net;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.strings.StringDecoder;

public class HexDigestUtils {
    public static final String digestHex(String source) throws NoSuchAlgorithmException {
        // Sixteen-entry lookup table indexed by a 4-bit value in 0..15; the later toLowerCase
        // applies to whatever letters it holds.
        char[] HEX_DIGITS = new char[]{(char) 48, (char) 49, (char) 50, (char) 51, (char) 52, (char) 53, (char) 54, (char) 55, (char) 56, (char) 57, (char) 65, (char) 66, (char) 67, (char) 68, (char) 69, (char) 70};
        try {
            byte[] b = source.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{(byte) 112, (byte) 43, (byte) 80, (byte) 87, (byte) 10}, 234));
            messageDigest.update(b);
            b = messageDigest.digest();
            int length = b.length;
            char[] c = new char[(length * 2)];
            int k = 0;
            // Writes two characters per byte, high nibble first, so the output length is twice the
            // digest length.
            for (int i = 0; i < length; i++) {
                byte bt = b[i];
                int k2 = k + 1;
                // The unsigned shift plus & 15 keeps the index in 0..15 even for negative bytes,
                // e.g. byte -1 gives index 15 for both halves.
                c[k] = HEX_DIGITS[(bt >>> 4) & 15];
                k = k2 + 1;
                c[k2] = HEX_DIGITS[bt & 15];
            }
            return new String(c).toLowerCase();
        } catch (Exception e) {
            // Rethrows unchanged, so a null source or an unknown algorithm name reaches the
            // caller.
            throw e;
        }
    }
}
