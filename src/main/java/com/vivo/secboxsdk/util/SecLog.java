/*
 * Thin wrappers over android.util.Log that put a decoded prefix before every tag and return Log's
 * int result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.crypto.strings.StringDecoder;

public final class SecLog {
    private static String prefixTag(String tag) {
        return StringDecoder.decode(new byte[] {}, 195) + tag;
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int logError(String tag, String msg, Throwable throwable) {
        return Log.e(prefixTag(tag), msg, throwable);
    }
}
