package com.vivo.mobilead.nnative;

import app.crypto.strings.StringDecoder2;

/** Loads the SDK's native library once (its name is a hidden string); later calls return the first result. */
public class NativeLoader {
    private static boolean tried;
    private static boolean loaded;

    public static synchronized boolean load() {
        if (!tried) {
            // Set before trying, so a failed load is never retried and later calls return the
            // first outcome.
            tried = true;
            try {
                System.loadLibrary(StringDecoder2.decode(new byte[]{}, 7));
                loaded = true;
            } catch (Throwable e) {
                loaded = false;
            }
        }
        return loaded;
    }
}
