package app.log2;

/**
 * An error of the plug-in ad loaders (ad/nativead/view2): its code and its text. The loaders turn their error codes
 * into one with {@link #fromCode(int)}; the SDK's express views read both back.
 */
public class CodeMessage {
    private final int code;
    private final String text;

    public CodeMessage(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public static CodeMessage fromCode(int code) {
        // Codes made this way carry empty text, so a reader can tell them apart only by code.
        return new CodeMessage(code, "");
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
