package com.vivo.mobilead.util;

/** Number parsing that gives 0 for text that isn't a number. */
public class ParseUtils {

    public static int parseInt(String text) {
        try {
            // Surrounding spaces are trimmed. Null, decimals and out-of-range values all give 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
