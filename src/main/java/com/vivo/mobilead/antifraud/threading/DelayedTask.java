package com.vivo.mobilead.antifraud.threading;

/** A task that runs on one of {@link HandlerManager}'s threads, or at once on the caller's when it isn't posted. */
public abstract class DelayedTask implements Runnable {
    private final boolean post;
    private final int handlerId;
    private final boolean atFront;
    private final long delay;
    private final boolean remove;

    public DelayedTask(boolean post, int handlerId) {
        // Posted tasks made this way go to the back of the queue, with no delay.
        this(post, handlerId, false, 0L, false);
    }

    public DelayedTask(boolean post, int handlerId, boolean atFront, long delay, boolean remove) {
        this.post = post;
        this.handlerId = handlerId;
        this.atFront = atFront;
        this.delay = delay;
        this.remove = remove;
    }

    /**
     * A task that isn't posted runs now, on the caller's thread, and atFront, delay and remove are
     * ignored.
     */
    public final void schedule() {
        if (post) {
            HandlerManager.getInstance().postTask(this, handlerId, atFront, delay, remove);
        } else {
            run();
        }
    }
}
