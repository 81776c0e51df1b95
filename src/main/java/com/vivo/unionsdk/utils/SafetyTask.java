package com.vivo.unionsdk.utils;

/** A task whose failure is logged instead of ending the thread it runs on. */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        // Catches Throwable, so Errors also stop here instead of ending a pool thread.
        try {
            doTask();
        } catch (Throwable e) {
            LOG.e("SafetyTask", "task failed", e);
        }
    }
}
