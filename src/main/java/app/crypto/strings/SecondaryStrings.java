package app.crypto.strings;

// Hidden-string helper: hands its bytes back as text unchanged.
public final class SecondaryStrings {
    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
