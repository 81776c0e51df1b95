package app.crypto.strings;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class StringDecoder2 {
    /**
     * All three methods ignore key and decode with the platform's default charset.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }

    public static String decrypt(byte[] bytes, int key) {
        return new String(bytes);
    }

    public static String decryptString(byte[] bytes, int key) {
        return new String(bytes);
    }
}
