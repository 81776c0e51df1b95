package app.hook.login;

import java.util.concurrent.ScheduledFuture;

// Polled on a schedule until it is marked finished; then it cancels its schedule and tells its stop listener once.
public class PollingTask implements Runnable {
    public volatile boolean finished = false;
    public ScheduledFuture future;
    public StopListener stopListener;

    public interface StopListener {
        void onStop();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setStopListener(StopListener listener) {
        this.stopListener = listener;
    }

    @Override
    public void run() {
        // Returns early once the future is cancelled, so a run already queued after the cancel
        // does not tell the listener again.
        if (!finished || future == null || future.isCancelled()) {
            return;
        }
        // false lets a run in progress finish rather than interrupting it.
        future.cancel(false);
        if (stopListener != null) {
            stopListener.onStop();
        }
    }
}
