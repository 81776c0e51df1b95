/*
 * Forwards each log call unchanged to a LogUtils level; the short names d and w repeat logDebug
 * and logWarnWithThrowable.
 */
package com.vivo.mobilead.util;

/** The SDK's log calls; they go through LogUtils, which stays quiet unless debugging is on. */
public final class LogUtil {

    public static void logDebug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        LogUtils.info(tag, msg);
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable tr) {
        // The throwable variant of info is written at debug level.
        LogUtils.debug(tag, msg, tr);
    }

    public static void logWarn(String tag, String msg) {
        LogUtils.warn(tag, msg);
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable tr) {
        // The throwable variant of warn is written at error level, the same as w.
        LogUtils.error(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        LogUtils.error(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LogUtils.error(tag, msg, tr);
    }
}
