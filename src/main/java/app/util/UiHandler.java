/*
 * Lazily creates one Handler bound to the main looper and posts work through it; runOnUiThread
 * runs the work inline when already on the main thread, otherwise posts it.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The app's main-thread helper: runs work on the UI thread (MainThread.post callers use it too).
 */
public final class UiHandler {
    private static volatile Handler handler;

    private UiHandler() {
    }

    public static Handler getInstance() {
        // The volatile field plus the second null check under the class lock make concurrent first
        // calls create and publish a single handler.
        if (handler == null) {
            synchronized (UiHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getInstance().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getInstance().postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
