package app.sdk.info;

// Hidden-string helper: the SDK name it would decode is hidden like the other strings, so it is empty text.
public final class StringDecoder3 {
    /**
     * Takes no input and gives the same text on every call.
     */
    public static String getSdkName() {
        return "";
    }
}
