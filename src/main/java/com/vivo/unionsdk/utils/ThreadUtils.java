/*
 * Runs tasks on the main thread through one lazily created handler, and off it on a cached pool of
 * named worker threads.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's main-thread handler and its worker threads. */
public class ThreadUtils {
    private static final AtomicInteger threadCount = new AtomicInteger();

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered in creation order: union-sdk-1, union-sdk-2 and so on.
            return new Thread(runnable, "union-sdk-" + threadCount.incrementAndGet());
        }
    };

    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, with no fixed upper
     * limit.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler uiHandler;

    private static synchronized Handler uiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs at once, before this call returns; from any other
        // thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler().post(runnable);
        }
    }

    public static void runOnUiThread(long delayMillis, Runnable runnable) {
        // Always queued, even when called from the main thread.
        uiHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeFromUiThread(Runnable runnable) {
        // Removes only queued posts of this same Runnable instance; a task that already ran inline
        // can't be removed.
        uiHandler().removeCallbacks(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        worker.execute(runnable);
    }
}
