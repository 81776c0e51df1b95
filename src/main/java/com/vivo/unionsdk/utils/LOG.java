/*
 * Forwards messages to android.util.Log at four levels and prefixes each tag with the current
 * LopPrefix value. For example, "FileUtils" is logged as "SDK-FileUtils" until init switches the
 * prefix to SDKTOAPK.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's log, written to logcat under one prefix that tells which side logs. */
public class LOG {
    public enum LopPrefix {
        SDK,
        SDKTOAPK
    }

    public static boolean DEBUG = false;

    private static LopPrefix prefix = LopPrefix.SDK;

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    private static String tag(String tag) {
        // An enum constant prints as its name, so this gives tags such as "SDKTOAPK-Helpers".
        return prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        Log.d(tag(tag), String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable e) {
        Log.i(tag(tag), String.valueOf(msg), e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag(tag), String.valueOf(msg), e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag(tag), String.valueOf(msg), e);
    }
}
