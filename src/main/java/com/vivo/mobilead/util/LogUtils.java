/*
 * Forwards log messages to LogHelper at the matching level, putting the static prefix in front of
 * every tag, but only while the static isDebug flag is true. Otherwise each method returns at
 * once. The class never assigns either field itself, so with the values given here nothing is
 * logged and the prefix adds nothing.
 */
package com.vivo.mobilead.util;

import android.util.Log;

import app.log.LogHelper;

import app.crypto.strings.StringDecoder2;

public final class LogUtils {
    /**
     * Checked first by every method, so turning it off silences all of them, including the
     * Throwable variants and logStackTrace.
     */
    private static boolean isDebug = false;
    private static String prefix = "";

    public static void debug(String tag, String str) {
        if (!isDebug) {
            return;
        }
        LogHelper.debug(prefix + tag, str);
    }

    public static void error(String tag, String str) {
        if (!isDebug) {
            return;
        }
        LogHelper.error(prefix + tag, str);
    }

    public static void info(String tag, String str) {
        if (!isDebug) {
            return;
        }
        LogHelper.info(prefix + tag, str);
    }

    public static void verbose(String tag, String str) {
        if (!isDebug) {
            return;
        }
        LogHelper.verbose(prefix + tag, str);
    }

    public static void warn(String tag, String str) {
        if (!isDebug) {
            return;
        }
        LogHelper.warn(prefix + tag, str);
    }

    public static void debug(String tag, String str, Throwable tr) {
        if (!isDebug) {
            return;
        }
        LogHelper.debugWithThrowable(prefix + tag, str, tr);
    }

    public static void error(String tag, String str, Throwable e) {
        if (!isDebug) {
            return;
        }
        LogHelper.errorWithThrowable(prefix + tag, str, e);
    }

    /**
     * Turns the whole trace into one string with Log.getStackTraceString and logs it at error
     * level under a fixed decoded tag, because no caller tag is taken.
     */
    public static void logStackTrace(Throwable e) {
        if (!isDebug) {
            return;
        }
        LogHelper.error(prefix + StringDecoder2.decode(new byte[]{}, 27), Log.getStackTraceString(e));
    }
}
