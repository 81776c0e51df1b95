package com.vivo.ic;

import android.util.Log;

/**
 * Log of the ic helpers (config reader, network probe, threads).
 */
public final class VLog {

    /**
     * These pass straight to android.util.Log, so the platform's tag and level rules apply.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
