/*
 * Creates threads for an executor, each named from one prefix and a running count: the prefix "io"
 * gives "io-1", then "io-2".
 */
package com.vivo.mobilead.util.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes numbered daemon threads under one name. */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet keeps the numbers unique when several threads ask at once.
        Thread t = new Thread(r, name + "-" + count.incrementAndGet());
        // Daemon threads do not keep the JVM alive on their own.
        t.setDaemon(true);
        return t;
    }
}
