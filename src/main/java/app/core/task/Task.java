/*
 * Runnable base class that wraps the subclass's work with optional start and end callbacks, and
 * carries an int timestamp set by the submitter.
 */
package app.core.task;

public abstract class Task implements Runnable {

    public TaskCallback listener;
    /**
     * Seconds since the epoch, narrowed to int by TaskExecutor.
     */
    public int timestamp = 0;

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart(this);
        }
        // If work throws, onTaskEnd is not called.
        this.work();
        if (listener != null){
            listener.onTaskEnd(this);
        }
    }

    public abstract void work();
}
