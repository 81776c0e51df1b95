package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes data for request addresses and ids as URL-safe Base64 and decodes it back (CipherCodec callers use it).
 */
public final class Encoder {

    private Encoder() {
    }

    /**
     * Text is encoded as UTF-8 bytes, the same charset decode reads them back with.
     */
    public static String encode(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Both directions use the URL-safe, unwrapped alphabet so they round-trip. Input that is not
     * valid Base64 gives "" instead of throwing.
     */
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
