/*
 * Keeps a process-wide set of Handlers keyed by small integer ids: five background HandlerThreads
 * with ids 1, 2, 4, 6 and 7, and the main looper under id 3. getInstance builds them lazily. post,
 * postDelayed and postTask route a Runnable to the handler for an id, and getCurrentHandlerId maps
 * the calling thread back to its id through the thread-id map. release quits the background
 * loopers and drops the singleton, so the next getInstance starts new threads.
 */
package com.vivo.mobilead.antifraud.threading;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;

public class HandlerManager {
    /**
     * 线程ID
     */
    private static int threadIdOne = 1;
    private static int threadIdTwo = 2;
    private static int mainThreadId = 3;
    private static int threadIdFour = 4;
    private static int threadIdSix = 6;
    private static int threadIdSeven = 7;
    @SuppressWarnings("unused")
    private static String namePrefix = "";
    /**
     * Id 3 is left out of this list because the constructor registers it separately with the main
     * looper.
     */
    private static int[] threadIds = {threadIdOne, threadIdTwo, threadIdFour, threadIdSix, threadIdSeven};
    private static HandlerManager instance = null;
    /**
     * Keyed by Java thread id; it lets getCurrentHandlerId tell which managed thread is running
     * the caller.
     */
    private Map<Long, Integer> threadIdToHandlerId = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    private HandlerManager() {
        for (int threadId : threadIds) {
            // Each thread is named with a decoded prefix followed by its id, e.g. prefix plus 4
            // for id 4.
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 249) + threadId);
            handlerThread.start();
            // HandlerThread.getLooper waits until the started thread has prepared its looper, so
            // this handler is bound to a running looper.
            Handler handler = new Handler(handlerThread.getLooper());
            threadIdToHandlerId.put(handlerThread.getLooper().getThread().getId(), threadId);
            handlers.put(threadId, handler);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        threadIdToHandlerId.put(handler.getLooper().getThread().getId(), mainThreadId);
        handlers.put(mainThreadId, handler);

    }

    public static synchronized void release() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> handlerEntry : instance.threadIdToHandlerId.entrySet()) {
                // The main thread's entry is skipped, so only background loopers are quit; the
                // main looper keeps running.
                if (handlerEntry.getKey() != mainHandler.getLooper().getThread().getId()) {
                    Handler handler = instance.getHandler(handlerEntry.getValue());
                    handler.removeCallbacksAndMessages(null);
                    Looper looper = handler.getLooper();
                    // quitSafely, which first lets messages already due run, needs API 18; older
                    // systems fall back to quit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        looper.quitSafely();
                    } else {
                        looper.quit();
                    }
                }
            }
            instance.threadIdToHandlerId.clear();
            instance.handlers.clear();
            // Old Handler references held by callers stay bound to quit loopers; only a new
            // getInstance call gives working handlers.
            instance = null;
        }
    }

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            // The method already holds the class lock, so this inner block just re-enters it.
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    private int getHandlerId(long threadId) {
        Integer handlerId = threadIdToHandlerId.get(threadId);
        // Threads not created here, such as any other worker, map to -1.
        return handlerId == null ? -1 : handlerId;
    }

	/**
	 * 获取当前handler id
	 */
    public final int getCurrentHandlerId() {
        long id = Thread.currentThread().getId();
        return getHandlerId(id);
    }

    public final Handler getHandler(final int handlerId) {
        // Returns null for ids outside 1, 2, 3, 4, 6 and 7, and for any id on an instance that
        // release has cleared.
        return handlers.get(handlerId);
    }

    /**
     * 任务放到队尾，0延时
     */
    public final void post(final Runnable task, final int handlerId) {
        postTask(task, handlerId, false, 0L, false);
    }

    public final void postDelayed(final Runnable task, final int handlerId, long delay, boolean remove) {
        postTask(task, handlerId, false, delay, remove);
    }

	/**
	 * @param task 任务
	 * @param handlerId 指定线程id
	 * @param atFront 指定任务在当前线程的任务队列中的位置，true-队列头部最先执行，false-按延时放入队列
	 * @param delay 延时执行，单位：毫秒
	 * @param remove 是否先移除队列中相同的任务
     */
    public final void postTask(final Runnable task, final int handlerId,
                               boolean atFront, long delay, boolean remove) {
        Handler handler = getHandler(handlerId);
        if (handler == null) {
            // An unknown id drops the task without any error.
            return;
        }
        if (remove) {//移除相同任务
            // removeCallbacks matches by Runnable identity, so only copies of this same object
            // still queued are removed.
            handler.removeCallbacks(task);
        }
        if (atFront) {
            // The delay is ignored here; the task runs before everything already queued, including
            // messages that are due.
            handler.postAtFrontOfQueue(task);
        } else {
            handler.postDelayed(task, delay);
        }
    }
}
