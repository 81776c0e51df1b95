package app.util;

import android.os.SystemClock;

import java.util.Date;

/**
 * The time the event pipeline stamps its records with: the device clock, shifted by the offset to a server's time once
 * one is known (synced).
 */
public class TimeSync {
    private static final TimeSync INSTANCE = new TimeSync();

    public boolean synced = false;
    private long offset = 0L;

    public static TimeSync getInstance() {
        return INSTANCE;
    }

    /** No time server is set: the device clock stands, unsynced. */
    public void sync() {
        offset = 0L;
        synced = false;
    }

    public Date now() {
        // This is wall-clock time plus the offset. With offset 0 it is the device clock; an offset
        // of 1000 puts it one second ahead.
        return new Date(System.currentTimeMillis() + offset);
    }

    public long bootElapsedMillis() {
        // Unlike now(), this counts from boot and ignores both the offset and changes to the wall
        // clock.
        return SystemClock.elapsedRealtime();
    }
}
