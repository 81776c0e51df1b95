package app.animation;

import android.os.SystemClock;

import org.xmlpull.v1.XmlPullParser;

/**
 * A keyframe animation that loops over its duration: start records the start time, each update
 * applies the state at the time elapsed since then, stop ends it.
 */
public abstract class Animation {
    public long startTime;
    public boolean running;

    public abstract boolean parse(XmlPullParser parser);

    public abstract long getDuration();

    public abstract void applyAtTime(long time);

    public void init() {
        startTime = 0;
        running = false;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        // Applying time 0 at once shows the first state before the first update runs.
        applyAtTime(0);
    }

    public void stop() {
        running = false;
    }

    public void update() {
        // A stopped or never-started animation leaves the target as it last was.
        if (!running) {
            return;
        }
        long duration = getDuration();
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Looping on duration + 1 keeps the last keyframe's own time in range. For a duration of
        // 1000 and 1500 ms elapsed, 1500 % 1001 = 499. A duration of 0 passes the raw elapsed
        // time, which stays at or past the last keyframe.
        applyAtTime(duration > 0 ? elapsed % (duration + 1) : elapsed);
    }
}
