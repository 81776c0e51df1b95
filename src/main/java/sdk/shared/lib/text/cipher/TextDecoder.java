package sdk.shared.lib.text.cipher;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class TextDecoder {
    public static String decode(byte[] bytes, int key) {
        // Uses the platform default charset, which is UTF-8 on Android.
        return new String(bytes);
    }
}
