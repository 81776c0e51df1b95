/*
 * A singleton entry point for loading a URL. Empty URLs fail at once on the main thread, and other
 * URLs are handed to a LoadRunnable on a ThreadUtils2 executor. It owns a HandlerThread whose
 * Handler receives the follow-up runnables that LoadRunnable posts. It also holds a static map of
 * LoadTask objects keyed by URL, which LoadRunnable reads and writes from worker threads.
 */
package com.vivo.mobilead.util.imageload;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.imageload.listener.LoadListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LoadScheduler {
    /**
     * The map is static and concurrent because LoadRunnable instances on several worker threads
     * read and write it.
     */
    private static ConcurrentHashMap<String, LoadTask> tasks = new ConcurrentHashMap<>();

    private HandlerThread thread;

    private Handler handler;

    private static volatile LoadScheduler instance;

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * scheduler.
     */
    public static LoadScheduler getInstance() {
        if (instance == null) {
            synchronized (LoadScheduler.class) {
                if (instance == null) {
                    instance = new LoadScheduler();
                }
            }
        }
        return instance;
    }

    private LoadScheduler() {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that was never started.
        thread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 163));
        thread.start();

        handler = new Handler(thread.getLooper());
    }

    public void load(String url) {
        // No listener is attached, so the outcome is not reported to anyone.
        load(url, null);
    }

    public void load(String url, final LoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.runOnMain(new SafeRunnable() {

                @Override
                public void safelyRun() {
                    if (listener != null) {
                        // Failure is reported with code 40219; if the listener is null, nothing
                        // happens.
                        listener.onLoadFailed(new VivoAdError(40219, StringDecoder2.decode(new byte[]{}, 179)));
                    }
                }
            });
        } else {
            ThreadUtils2.execute2(new LoadRunnable(this, url, listener));
        }
    }

    /**
     * Static accessor that LoadRunnable uses to post onto this scheduler's handler thread.
     */
    public static Handler getHandler(LoadScheduler scheduler) {
        return scheduler.handler;
    }
}
