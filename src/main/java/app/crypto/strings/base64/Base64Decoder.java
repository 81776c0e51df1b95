package app.crypto.strings.base64;

// Hidden-string helper: hands its bytes back unchanged.
public final class Base64Decoder {
    /**
     * flags is ignored, and the same array object is returned.
     */
    public static byte[] decode(byte[] bytes, int flags) {
        return bytes;
    }
}
