package app.crypto.strings.runtime.decoder;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class StringDecryptor {
    /**
     * key is ignored; the bytes are decoded with the platform's default charset.
     */
    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
