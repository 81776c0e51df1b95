/*
 * Forwards debug, info, verbose, warn and error messages to android.util.Log under the caller's
 * tag, optionally with a Throwable. Each message passes through String.valueOf, so a null message
 * is logged as the text null instead of reaching Log as null.
 */
package app.log;

import android.util.Log;

/** The program's log sink: writes to android.util.Log. */
public class LogHelper {

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
