/*
 * Each run renames the current thread to the task's name, formatted with its arguments when there
 * are any, and restores the old name in finally. An empty name leaves the thread's name unchanged.
 */
package com.vivo.httpdns.ip;

import android.text.TextUtils;

/**
 * A named piece of work run on one of the resolver's threads.
 */
public abstract class BaseTask implements Runnable {

    private final String name;

    public BaseTask(String name, Object... args) {
        this.name = (args == null || args.length == 0) ? name : String.format(name, args);
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        if (!TextUtils.isEmpty(name)) {
            thread.setName(name);
        }
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    public abstract void execute();
}
