package app.crypto.strings;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class oooooO_2 {
    /**
     * key is ignored; the bytes are decoded with the platform's default charset.
     */
    public static String oOOO0o0(byte[] bytes, int key) {
        return new String(bytes);
    }
}
