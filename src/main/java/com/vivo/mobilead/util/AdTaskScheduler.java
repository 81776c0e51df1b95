package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdExtInfo;
import com.vivo.ad.model.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Deferred exposure reports: an ad page's report waits the ad's delay (its frequency in ms, less 100), keyed by
 * the page's show time (view tag 538120228). A click sends it at once, a close drops it.
 */
public class AdTaskScheduler {
    private static final AdTaskScheduler INSTANCE = new AdTaskScheduler();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();
    private final Map<Long, Runnable> posted = new HashMap<>();

    public static AdTaskScheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleTask(View view, AdExtInfo bidInfo, Runnable task, AdInfo adInfo) {
        // Only a Long tag gives a key. A view without one has its report sent at once, with no
        // delay and no way to cancel it.
        Object tag = view.getTag(538120228);
        if (!(tag instanceof Long)) {
            task.run();
            return;
        }
        final long key = (Long) tag;
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                completeTask(key);
            }
        };
        // Both maps use the same key, so a click or close can find the timer and the task
        // together.
        tasks.put(key, task);
        posted.put(key, timer);
        // The frequency less 100 ms, never negative: a frequency of 1500 waits 1400 ms, and 50
        // runs on the next main-loop turn.
        handler.postDelayed(timer, Math.max(0, bidInfo.getFrequency() - 100));
    }

    public void completeTask(long key) {
        Runnable task = take(key);
        if (task != null) {
            task.run();
        }
    }

    public void cancelTask(long key) {
        take(key);
    }

    /**
     * The maps are not synchronized and the timers fire on the main thread, so schedule, complete
     * and cancel belong on that thread. Removing both entries makes a task run at most once.
     */
    private Runnable take(long key) {
        Runnable timer = posted.remove(key);
        if (timer != null) {
            handler.removeCallbacks(timer);
        }
        return tasks.remove(key);
    }
}
