package com.vivo.mobilead.util.task;

import com.vivo.mobilead.util.LogUtil;

/** A task whose failure is logged rather than thrown into the thread that runs it. */
public abstract class SafeRunnable implements Runnable {

    /**
     * Final, so subclasses put their work in safelyRun and cannot skip the catch.
     */
    @Override
    public final void run() {
        // Catches Throwable, errors included, so one failing task does not end the thread that
        // runs it.
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.logWarnWithThrowable(SafeRunnable.class.getSimpleName(), String.valueOf(t.getMessage()), t);
        }
    }

    public abstract void safelyRun();
}
