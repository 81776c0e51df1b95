/*
 * Hashes strings with MessageDigest and renders the digest as hex. digestString goes through
 * bytesToHex, which builds each byte's two characters from the hexDigits table via byteToHex.
 * digestHex formats bytes with Integer.toHexString instead. On failure digestString returns its
 * input, while digestHex returns "".
 */
package app.util;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.security.MessageDigest;

public final class HashUtil {
    /**
     * Sixteen entries indexed 0 to 15; byteToHex uses each nibble of a byte to pick one.
     */
    public static final String[] hexDigits = new String[]{StringDecoder.decryptString(new byte[0], 222), StringDecoder2.decode(new byte[0], 162), StringDecoder2.decode(new byte[0], 201), StringDecoder2.decode(new byte[0], 222), StringDecoder.decryptString(new byte[0], 90), StringDecoder.decryptString(new byte[0], 245), StringDecoder.decryptString(new byte[0], 128), StringDecoder.decryptString(new byte[0], 113), StringDecoder.decryptString(new byte[0], 200), StringDecoder2.decode(new byte[0], 170), StringDecoder.decryptString(new byte[0], 76), StringDecoder.decryptString(new byte[0], 43), StringDecoder2.decode(new byte[0], 186), StringDecoder2.decode(new byte[0], 135), StringDecoder2.decode(new byte[0], 191), StringDecoder2.decode(new byte[0], 32)};

    public static String byteToHex(byte b) {
        // Shifts a signed byte into 0..255 before splitting it. For example, -1 becomes 255,
        // giving a high nibble of 15 and a low nibble of 15.
        int i = b;
        if (i < 0) {
            i += 256;
        }
        int high = i / 16;
        i %= 16;
        return hexDigits[high] + hexDigits[i];
    }

    public static String digestString(String str) {
        try {
            str = new String(str);
            str = bytesToHex(MessageDigest.getInstance(StringDecoder2.decode(new byte[0], 166)).digest(str.getBytes()));
        } catch (Exception unused) {
            // on failure the copied input is returned
        }
        return str;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(byteToHex(b));
        }
        return stringBuffer.toString();
    }

    public static String digestHex(String str) {
        String empty = "";
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.decryptString(new byte[]{(byte) 102, (byte) 68, (byte) 103, (byte) 78, (byte) 10}, 49)).digest(str.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // ORing with -256 sets every bit above the low byte, so the hex string is always
                // eight characters and its last two are the zero-padded byte; 10 gives "ffffff0a"
                // and then "0a".
                String hexString = Integer.toHexString(b & 255 | -256);
                stringBuilder.append(hexString.substring(hexString.length() - 2));
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return empty;
        }
    }
}
