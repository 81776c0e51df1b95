/*
 * Keeps one process-wide integer lifecycle state, starting at 1, plus a list of listeners.
 * setState stores a changed value and calls each listener at once, while addListener first replays
 * on the UI thread the states leading up to the current one. start hooks the embedded
 * ForegroundTracker to application lifecycle callbacks and seeds it with earlier activity records,
 * and getForegroundActivity only asks that tracker.
 */
package com.vivo.unionsdk.account.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.monitor.ForegroundTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ActivityTracker {
    private List<ActivityStateListener> listeners = new ArrayList();
    /**
     * Starts at 1, and ForegroundTracker maps activity events to states only after some other
     * value has been set.
     */
    private int state = 1;
    private ForegroundTracker foregroundTracker = new ForegroundTracker();

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

    private ActivityTracker() {
    }

    // Replays the states reached so far to a newly added listener.
    private void notifyListenerOnUiThread(final ActivityStateListener activityStateListener) {
        // Captured now so the replay reflects the state at the moment the listener was added, even
        // if setState runs before the UI task does.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Every replay begins with 1. A state of 2 or 6 adds 2, a state of 3 or 5 adds 2
                // and 3, and a state of 4 adds 2, 3 and 4. So a current state of 5 replays 1, 2,
                // 3, and a value such as 7 replays only 1.
                activityStateListener.onStateChanged(1);
                int i = currentState;
                if (i == 2 || i == 6) {
                    activityStateListener.onStateChanged(2);
                }
                int i2 = currentState;
                if (i2 == 3 || i2 == 5) {
                    activityStateListener.onStateChanged(2);
                    activityStateListener.onStateChanged(3);
                }
                if (currentState == 4) {
                    activityStateListener.onStateChanged(2);
                    activityStateListener.onStateChanged(3);
                    activityStateListener.onStateChanged(4);
                }
            }
        });
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * register runs first so live events are already being recorded, and restoreActivities skips
     * keys that already exist, so those live records win over the supplied ones.
     */
    public void start(Context context, SparseArray<ActivityInfo> sparseArray) {
        this.foregroundTracker.register(context);
        this.foregroundTracker.restoreActivities(sparseArray);
    }

    public Activity getForegroundActivity() {
        return this.foregroundTracker.getForegroundActivity();
    }

    /**
     * The listener is stored only once, but the replay runs even when it was already present.
     */
    public void addListener(ActivityStateListener activityStateListener) {
        if (!this.listeners.contains(activityStateListener)) {
            this.listeners.add(activityStateListener);
        }
        notifyListenerOnUiThread(activityStateListener);
    }

    public void removeListener(ActivityStateListener activityStateListener) {
        this.listeners.remove(activityStateListener);
    }

    public int getState() {
        return this.state;
    }

    /**
     * A repeated value is only logged. A new value reaches listeners on the caller's thread,
     * unlike the UI-thread replay.
     */
    public void setState(int newState) {
        if (this.state == newState) {
            StringBuilder message = new StringBuilder().append(StringDecoder2.decode(new byte[0], 133));
            message.append(newState);
            LOG.d(StringDecoder2.decode(new byte[0], 52), message.toString());
            return;
        }
        this.state = newState;
        StringBuilder message = new StringBuilder().append(StringDecoder2.decode(new byte[0], 62));
        message.append(newState);
        LOG.d(StringDecoder.decryptString(new byte[0], 62), message.toString());
        // Iterating a copy lets a listener remove itself or call setState from inside
        // onStateChanged, as ForegroundTracker does on state 2.
        for (ActivityStateListener listener : new ArrayList<>(this.listeners)) {
            listener.onStateChanged(newState);
        }
    }
}
