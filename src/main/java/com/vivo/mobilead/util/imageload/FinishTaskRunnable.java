package com.vivo.mobilead.util.imageload;

import com.vivo.mobilead.util.task.SafeRunnable;

/** Forgets the finished task of a URL, so that the next load of it starts anew. */
public class FinishTaskRunnable extends SafeRunnable {
    private final LoadRunnable load;

    public FinishTaskRunnable(LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        // While the URL stays mapped, AttachListenerRunnable adds new listeners to this task
        // instead of loading again.
        LoadScheduler.getTasks().remove(load.url);
    }
}
