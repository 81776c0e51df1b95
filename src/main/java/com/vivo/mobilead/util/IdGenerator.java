/*
 * Produces identifiers: hex digests of bytes or strings using a MessageDigest whose algorithm name
 * is decoded at runtime, random variants built from UUIDs, and a time-prefixed UUID. hashString
 * feeds toDigestHex, and randomHash and shortRandomId build on hashString, so hashed ids are two
 * hex characters per digest byte. The class keeps no state.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class IdGenerator {

    /**
     * 转化成16进制字符串
     */
    public static String toDigestHex(byte[] bytes) {
        // If any exception occurs, the method returns whatever was appended so far, normally "".
        StringBuffer res = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 226));
            md.update(bytes);
            bytes = md.digest();
            int i;
            for (int j = 0; j < bytes.length; j++) {
                // Masking with 0xFF keeps negative bytes in 0..255, so -1 becomes "ff" rather than
                // a sign-extended string.
                i = bytes[j] & 0xFF;
                String str = Integer.toHexString(i);
                // Values below 16 produce one hex digit and get a decoded prefix; for example 10
                // gives "a" plus the prefix.
                if (str.length() < 2)
                    str =StringDecoder.decryptString(new byte[]{}, 189) + str;
                res.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    public static String randomHash() {
        // 随机字符串计算摘要hash
        return hashString(UUID.randomUUID().toString());
    }

    public static String shortRandomId() {
        // 随机字符串计算摘要hash，共16位
        String random = randomHash();
        // An empty hash or one shorter than 16 characters is returned unchanged; otherwise the
        // first 16 characters are kept.
        if (TextUtils.isEmpty(random) || random.length() < 16)
            return random;
        random = random.substring(0, 16);
        return random;
    }

    public static String randomUuidNoDash() {
        // replaceAll treats the decoded string as a regex and removes every match.
        return UUID.randomUUID().toString().replaceAll(StringDecoder.decryptString(new byte[]{}, 172), "");
    }

    /**
     * 将字符串计算摘要hash
     */
    public static String hashString(String str) {
        // Uses the platform default charset; a null str throws before hashing.
        return toDigestHex(str.getBytes());
    }

    public static String timestampedId() {
        // Built from the current milliseconds, then a decoded separator, then the no-dash UUID.
        return System.currentTimeMillis() + StringDecoder2.decode(new byte[]{}, 253) + randomUuidNoDash();
    }
}
