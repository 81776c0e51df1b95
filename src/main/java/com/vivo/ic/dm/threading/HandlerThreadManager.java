/*
 * Singleton that hands work either to a shared thread pool or to named IdleQuitHandlers, each on
 * its own PriorityHandlerThread. Each post method looks up the handler by name, creating and
 * starting its thread on first use, then queues the Runnable, all under the instance lock.
 * removeHandler drops the map entry and quits that looper; IdleQuitHandler calls it when its quit
 * message runs, so the next post with the same name starts a fresh thread.
 */
package com.vivo.ic.dm.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.strings.oOOO0o0_2;
import app.crypto.strings.oooooO_2;

public class HandlerThreadManager {
    private static HandlerThreadManager instance;

    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_HIGH = 2;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // The counter is shared by every pool thread, so names end in 1, 2, 3 and so on in
            // creation order; PriorityThread lets the boostPriority flag apply to pool threads.
            return new PriorityThread(r, oOOO0o0_2.oOOO0o0(new byte[]{}, 57)
                    + threadCounter.getAndIncrement());
        }
    };

    private static final String tag = oooooO_2.oOOO0o0(new byte[]{}, 31);
    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<>();

    private HandlerThreadManager() {
        // A SynchronousQueue holds no tasks, so with an unbounded maximum each execute either
        // reuses an idle thread or starts a new one; with core time-out allowed, every thread,
        // including the first four, ends after 10 idle seconds.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory
        );

        ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
    }

    public static synchronized HandlerThreadManager getInstance() {
        if (instance == null) {
            instance = new HandlerThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Holding the instance lock around the get-then-create step means two callers asking for a new
     * name at once still get a single thread and handler.
     */
    private synchronized Handler getHandler(String handlerName) {
        Handler handler = handlers.get(handlerName);
        if (handler == null) {
            String msg = oOOO0o0_2.oOOO0o0(new byte[]{}, 52) + handlerName;
            VLog.d(oooooO_2.oOOO0o0(new byte[]{}, 196), msg);
            HandlerThread handlerThread = new PriorityHandlerThread(handlerName);
            handlerThread.start();

            IdleQuitHandler idleQuitHandler = new IdleQuitHandler(handlerName, handlerThread.getLooper());
            handlers.put(handlerName, idleQuitHandler);
            return idleQuitHandler;
        }
        return handler;
    }

    /**
     * If no handler is mapped to the name, nothing is quit.
     */
    public synchronized void removeHandler(String handlerName) {
        String msg = oooooO_2.oOOO0o0(new byte[]{}, 116) + handlerName;
        VLog.d(oooooO_2.oOOO0o0(new byte[]{}, 212), msg);
        Handler handler = handlers.remove(handlerName);
        if (handler != null && handler.getLooper() != null) {
            // quitSafely lets messages already due finish and drops those scheduled later, after
            // which the thread ends.
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post2(Runnable r, String handlerName) {
        Handler handler = getHandler(handlerName);
        handler.post(r);
    }

    public synchronized void postDelayed2(Runnable r, String handlerName, long uptimeMillis) {
        Handler handler = getHandler(handlerName);
        handler.postDelayed(r, uptimeMillis);
    }

    /**
     * Only messages with this token on this one named handler are removed, leaving other names'
     * queues untouched.
     */
    public synchronized void postUnique(Runnable r, String handlerName, int token) {
        Handler handler = getHandler(handlerName);
        handler.removeMessages(token);
        Message msg = Message.obtain(handler, r);
        msg.what = token;
        msg.sendToTarget();
    }

    public synchronized void postUniqueDelayed(Runnable r, String handlerName, int token, long uptimeMillis) {
        Handler handler = getHandler(handlerName);
        handler.removeMessages(token);
        Message msg = Message.obtain(handler, r);
        msg.what = token;
        // Same replace-by-token rule as postUnique, with the message held back by uptimeMillis
        // from now.
        handler.sendMessageDelayed(msg, uptimeMillis);
    }

    /**
     * Not synchronized and never touches the named handlers; the task runs on a pool thread.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
