/*
 * Runs Runnables on one shared background HandlerThread whose Handler is created when the class
 * loads, so every post below lands in the same queue. postUnique keeps at most one queued message
 * per token, the priority methods reset the thread's Java priority on each call, and cancel
 * removes queued copies of a Runnable.
 */
package com.vivo.ic.dm.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.crypto.strings.oooooO_2;

public class BackgroundWorker {
    private static HandlerThread backgroundThread = new PriorityHandlerThread(
            oooooO_2.oOOO0o0(new byte[]{}, 72));
    private static Handler backgroundHandler;

    static {
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public static void postUnique(int token, Runnable r) {
        // Clears queued messages whose what equals token; a token of 0 also matches Runnables from
        // postWithPriorityDelayed, because posted Runnables carry what 0.
        backgroundHandler.removeMessages(token);
        Message msg = Message.obtain(backgroundHandler, r);
        msg.what = token;
        msg.sendToTarget();
    }

    public static void postWithDefaultPriority(Runnable r) {
        postWithPriorityDelayed(r, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int priority) {
        postWithPriorityDelayed(r, 0, priority);
    }

    public static void postWithPriorityDelayed(Runnable r, long uptimeMillis, int priority) {
        backgroundThread.setPriority(priority);

        // An undelayed call from the worker thread itself runs at once, ahead of anything already
        // queued.
        if (uptimeMillis <= 0 && backgroundThread.getThreadId() == Process.myTid()) {
            // if it's already running in worker thread and not delayed, no need to push to queue.
            r.run();
        } else {
            // uptimeMillis is used as a delay from now, not an absolute uptime.
            backgroundHandler.postDelayed(r, uptimeMillis);
        }
    }

    public static void cancel(Runnable r) {
        backgroundHandler.removeCallbacks(r);
    }

    public interface Callback2 {
        void onResult(Object result);
    }
}
