/*
 * Builds executors whose threads are created by a factory that gives every thread the same name
 * and daemon flag.
 */
package com.vivo.httpdns.ip;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder2;

public class ThreadUtils2 {
    /**
     * No core threads, no thread cap, and a SynchronousQueue: each task goes straight to an idle
     * thread or to a newly made one, and threads idle for 60 seconds are ended.
     */
    public static synchronized ExecutorService createExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), createThreadFactory(StringDecoder2.decode(new byte[]{}, 39), false));
    }

    public static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, threadName);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
