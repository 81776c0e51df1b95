/*
 * Wraps Android logging behind a global debug switch: while debug is false nothing is logged, and
 * while it is true each tag gets a fixed prefix before reaching Log.
 */
package com.vivo.ad.session;

import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class Logger {
    public static boolean debug;

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(StringDecoder.decryptString(new byte[]{}, 146) + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (debug) {
            Log.e(StringDecoder2.decode(new byte[]{}, 57) + tag, message, throwable);
        }
    }
}
