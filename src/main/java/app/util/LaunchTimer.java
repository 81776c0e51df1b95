/*
 * Singleton that stores timestamps in KvStore and reports elapsed time. init() must run first to
 * set installTime and sessionStart; until then both stay 0, so elapsed times count from the epoch.
 */
package app.util;

import app.core.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class LaunchTimer extends Singleton {

    public long installTime;
    public long sessionStart;

    /**
     * Casts the Singleton instance that getInstance holds for this class.
     */
    public static LaunchTimer shared() { return (LaunchTimer) getInstance(LaunchTimer.class); }

    public void init() {
        long now = System.currentTimeMillis();
        // First launch: no stored install time yet, so record the current one
        if (0L == (installTime = KvStore.getLong(StringDecoder.decode(new byte[]{}, 200), 0L))) {
            KvStore.putLong(StringDecoder.decode(new byte[]{}, 8), now);
            installTime = now;
        }
        long lastSeen = KvStore.getLong(StringDecoder.decode(new byte[]{}, 55), 0L);
        int lastSeenOrder = 0L < lastSeen ? -1 : 0L == lastSeen ? 0 : 1;
        // Writes the current time under a decoded key on every init.
        KvStore.putLong(StringDecoder2.decode(new byte[]{}, 197), now);
        sessionStart = now;
    }

    public int secondsSinceStart() {
        long now = System.currentTimeMillis();
        // Clamps to 0 if the clock moved backwards; division truncates, so 2500 ms gives 2.
        return (now > sessionStart) ? (int)((now - sessionStart) / 1000L) : 0;
    }

    public long millisSinceInstall() {
        long now = System.currentTimeMillis();
        // Same clamp, but keeps full milliseconds.
        return (now > installTime) ? (now - installTime) : 0L;
    }
}
