/*
 * Static entry points that send work to one of two fixed thread pools, a cached pool, a Handler on
 * the main looper, or a single background HandlerThread. Each of these lives in a nested holder
 * class whose static field is built when that holder is first loaded, so a pool or the worker
 * thread starts only on its first use. The method chosen picks the target: execute2 and
 * executeAsync use the four-thread pool, executeSmall the two-thread pool, submit2 the cached
 * pool, and the post and remove methods the two Handlers. The only shared state is these static
 * singletons.
 */
package com.vivo.mobilead.util.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;

public class ThreadUtils2 {

    /**
     * Unlike the execute methods, this returns a Future, so the caller can wait for the result,
     * read a thrown exception through get, or cancel the task.
     */
    public static <T> Future<T> submit2(Callable<T> callable) {
        return CachedPoolHolder.getPool().submit(callable);
    }

    public static void execute2(Runnable runnable){
        LargePoolHolder.getPool().execute(runnable);
    }

    /**
     * 在主线程调用时交给线程池执行，否则直接在当前线程执行
     */
    public static void executeAsync(Runnable runnable) {
        // Comparing loopers detects the main thread; off the main thread the runnable runs
        // synchronously and blocks the caller until it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LargePoolHolder.getPool().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Runs the task on the small thread pool.
     */
    public static void executeSmall(Runnable runnable) {
        SmallPoolHolder.getPool().execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once instead of being queued, so it runs ahead
        // of messages already posted to the main Handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    /**
     * 移除主线程中待执行的runnable
     */
    public static void removeFromMain(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

    public static void postWorkerDelayed(Runnable runnable, long delay) {
        // Removing first leaves at most one pending copy of this runnable on the worker queue, so
        // a repeated call pushes the run back rather than adding a second one; postMainDelayed
        // does not do this, and posting the same runnable twice there runs it twice.
        WorkerHandlerHolder.getHandler().removeCallbacks(runnable);
        WorkerHandlerHolder.getHandler().postDelayed(runnable, delay);
    }

    public static void postMainDelayed(Runnable runnable, long delay) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delay);

    }


    /**
     * Does the same as removeFromMain: both call removeCallbacks on the main Handler.
     */
    public static void removeMainCallbacks(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }


    public static class LargePoolHolder {

        /**
         * Core and maximum size are both 4 and the deque is unbounded, so the queue never fills,
         * the pool never grows past four threads, and extra tasks wait rather than being rejected.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decryptString(new byte[]{}, 242)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class SmallPoolHolder {
        /**
         * Same shape as the large pool but with two threads, so at most two of its tasks run at
         * once.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 15,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory(StringDecoder.decryptString(new byte[]{}, 155)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class MainHandlerHolder {

        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class WorkerHandlerHolder {

        private final static HandlerThread thread;

        private static Handler handler;

        static {
            // The thread must be started before getLooper is called, because getLooper waits until
            // the thread has prepared its looper.
            thread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 144));
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }


    public static class CachedPoolHolder {
        /**
         * A cached pool creates a thread whenever no idle one is free and has no upper bound, so
         * many long tasks submitted together each get their own thread.
         */
        private static ExecutorService pool =
                Executors.newCachedThreadPool(new NamedThreadFactory(StringDecoder.decryptString(new byte[]{}, 219)));

        public static ExecutorService getPool() {
            return pool;
        }
    }
}
