/*
 * Wraps android.util.Log behind a global on/off switch and a minimum level held in static fields.
 * Each public method logs only when the switch is on and the level allows it. buildMessage formats
 * the text with String.format after joining any String[] arguments, and puts the current thread id
 * before it.
 */
package com.vivo.mobilead.antifraud.log;

import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class Logger {
    private static boolean enabled;
    /**
     * A method logs only when logLevel is at most its own threshold, so the default of 5 lets warn
     * and error through and filters info, debug and verbose.
     */
    private static int logLevel = 5;
    public static String TAG = StringDecryptor.decodeString(StringDecoder.decryptString(new byte[]{}, 99));

    private static String buildMessage(String str, Object... objArr) {
        // String[] arguments are replaced in the caller's array by one joined string, so
        // String.format prints their elements rather than an array reference.
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof String[]) {
                objArr[i] = join((String[]) objArr[i]);
            }
        }
        // A format string that does not match its arguments makes String.format throw here, before
        // any level check can stop it.
        return new StringBuilder(StringDecoder2.decode(new byte[]{63}, 100)).append(Thread.currentThread().getId()).append(StringDecoder.decryptString(new byte[]{}, 70)).append(String.format(str, objArr)).toString();
    }

    public static void debug(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 3) {
            Log.d(str, buildMessage(str2, objArr));
        }
    }

    public static void error(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 6) {
            Log.e(str, buildMessage(str2, objArr));
        }
    }

    // Logs even when logging is disabled; only the level is checked.
    private static void forceError(String str, String str2, Object... objArr) {
        if (logLevel <= 6) {
            Log.e(str, buildMessage(str2, objArr));
        }
    }

    public static void info(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 4) {
            Log.i(str, buildMessage(str2, objArr));
        }
    }

    /**
     * Checks only the switch, not the level, and prints to standard error rather than to Log.
     */
    public static void logThrowable(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static String join(String[] strArr) {
        // Without this guard, strArr[length] below would read index -1.
        if (strArr.length == 0) {
            return StringDecoder2.decode(new byte[]{}, 137);
        }
        StringBuilder sb = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 213));
        // For {"a","b","c"}, length is 2: the loop appends a and b, each followed by the
        // separator, then c and the closing text, so no separator follows the last element.
        int length = strArr.length - 1;
        for (int i = 0; i < length; i++) {
            sb.append(strArr[i]);
            sb.append(StringDecoder2.decode(new byte[]{84, 116}, 120));
        }
        sb.append(strArr[length]).append(StringDecoder.decryptString(new byte[]{}, 180));
        return sb.toString();
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    private static void setLevel(int i) {
        logLevel = i;
    }

    private static void verbose(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 2) {
            Log.v(str, buildMessage(str2, objArr));
        }
    }

    public static void warn(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 5) {
            Log.w(str, buildMessage(str2, objArr));
        }
    }
}
