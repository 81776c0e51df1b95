/*
 * Runs SyncManager's event upload every 60 seconds on one background thread, with the first upload
 * a full period after start. start and stop are synchronized, so at most one schedule exists at a
 * time, and a repeated call to either does nothing.
 */
package app.analytics2;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.db.SyncManager;

/** While the game runs, sends the stored events once a minute. */
public class HeartbeatScheduler {
    private static final long PERIOD_SECONDS = 60;
    private static final HeartbeatScheduler INSTANCE = new HeartbeatScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> beat;

    public static HeartbeatScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (beat == null) {
            beat = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    SyncManager.getInstance().uploadEvents();
                }
            }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
        }
    }

    public synchronized void stop() {
        if (beat != null) {
            // Passing false lets an upload that is already running finish; the executor stays
            // alive, so a later start() can schedule again.
            beat.cancel(false);
            beat = null;
        }
    }
}
