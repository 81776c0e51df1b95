package sdk.ads.common.support.util;

import java.util.Locale;

/** Text helpers of the ad layer. */
public final class TextHelper {

    private TextHelper() {
    }

    /** The form in which type names compare: without surrounding blanks, in lower case. */
    public static String convert(String text) {
        // Locale.ROOT keeps the casing the same under every device locale. A null text throws.
        return text.trim().toLowerCase(Locale.ROOT);
    }
}
