package app.crypto.strings.codec.impl;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class StringCipher {
    /**
     * key is ignored; the bytes are decoded with the platform's default charset.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
