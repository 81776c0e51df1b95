/*
 * Funnels every static logging call into one private write, which hands the level, tag, message
 * text and optional throwable to the app.core.log.Logger singleton. The many method names are
 * aliases grouped by level: log, d, debug, logDebug and print write DEBUG; logTrace writes
 * VERBOSE; i, info, logInfo and sendEvent write INFO; w and warn write WARN; e, error, logError,
 * logException and logFailure write ERROR. The one-argument forms pass an empty tag, and only the
 * three-argument error forms pass a throwable.
 */
package app.util;

import android.util.Log;

/**
 * The one static logger of the app: every Logger name the code calls (app.util, app.sdk.*.util, ad.sdk…) points
 * here, and each form writes through app.core.log.Logger at its level.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing, so callers may
     * pass any object, including null.
     */
    private static void write(int level, String tag, Object message, Throwable t) {
        app.core.log.Logger.getInstance().log(level, tag, String.valueOf(message), t);
    }

    public static void log(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void debug(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(Object message) {
        write(Log.DEBUG, "", message, null);
    }

    public static void print(String tag, Object message) {
        write(Log.DEBUG, tag, message, null);
    }

    /**
     * The only VERBOSE form; like the other one-argument forms it carries an empty tag.
     */
    public static void logTrace(Object message) {
        write(Log.VERBOSE, "", message, null);
    }

    public static void i(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void info(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void logInfo(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    /**
     * Despite its name this only logs at INFO and sends nothing anywhere else.
     */
    public static void sendEvent(String tag, Object message) {
        write(Log.INFO, tag, message, null);
    }

    public static void w(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, Object message) {
        write(Log.WARN, tag, message, null);
    }

    public static void e(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(String tag, Object message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logError(Object message) {
        write(Log.ERROR, "", message, null);
    }

    public static void logError(String tag, Object message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void logError(String tag, Object message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logException(String tag, Object message, Throwable t) {
        write(Log.ERROR, tag, message, t);
    }

    public static void logFailure(Object message) {
        write(Log.ERROR, "", message, null);
    }
}
