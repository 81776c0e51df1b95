package com.vivo.mobilead.util.imageload;

import com.vivo.mobilead.util.task.SafeRunnable;

/** Adds a load's listener to the task already loading the same URL. */
public class AttachListenerRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public AttachListenerRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        // A task still mapped to the URL is loading it, so the listener joins that task instead of
        // starting a second download.
        LoadTask task = (LoadTask) LoadScheduler.getTasks().get(load.url);
        if (task != null) {
            task.addListener(load.listener);
        } else {
            load.scheduler.load(load.url, load.listener);
        }
    }
}
