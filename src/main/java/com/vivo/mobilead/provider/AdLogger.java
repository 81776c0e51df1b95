/*
 * Forwards debug and error messages to LogHelper, but only while the shared volatile debugTrue
 * flag is set; otherwise each call does nothing.
 */
package com.vivo.mobilead.provider;

import app.log.LogHelper;

public class AdLogger {
    private static volatile boolean debugTrue;

    public AdLogger() {
    }

    public static void logInfo(String Tag, String Info) {
        if (debugTrue) {
            LogHelper.debug(Tag, Info);
        }
    }

    public static void logError(String Tag, String error) {
        if (debugTrue) {
            LogHelper.error(Tag, error);
        }
    }
}
