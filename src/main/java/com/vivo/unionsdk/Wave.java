package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The digest that signs the SDK's cookie queries. The vendor's own hash is not part of this program;
 * this one is the first 64 bits of SHA-256.
 */
public class Wave {
    /**
     * MessageDigest is not thread-safe, so every use is synchronized on the class.
     */
    private static MessageDigest digest;

    public static synchronized void init() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized long waveStringNet(String text) {
        init();
        // String.valueOf turns null into "null", so null and "null" hash the same.
        byte[] hash = digest.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        long value = 0;
        // The first 8 hash bytes, big-endian; the result can be negative.
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (hash[i] & 0xff);
        }
        return value;
    }
}
