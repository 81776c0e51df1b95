/*
 * Extends the recorder to pick a foreground activity and to turn lifecycle events into
 * ActivityTracker states. A resumed activity accepted by ActivityChecker.isLoginActivity becomes
 * the foreground one, and any other resumed activity becomes the secondary one;
 * getForegroundActivity prefers the first and falls back to the second. Each event is recorded
 * first and then mapped to tracker states, but only once that state is no longer 1.
 * restoreActivities seeds entries and subscribes this object, which on state 2 unsubscribes and
 * pushes 3 and 4 from what it holds.
 */
package com.vivo.unionsdk.account.lifecycle.monitor;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ForegroundTracker extends ActivityRecorder implements ActivityStateListener {
    /**
     * Key of the last resumed login activity, or of a restored entry in state 3, and 0 until set.
     */
    private int foregroundHash;
    private int secondaryHash;

    /**
     * Keys already recorded are kept. With several restored entries in state 3, the last one in
     * SparseArray's ascending key order becomes foreground, whether or not it is a login activity.
     */
    public void restoreActivities(SparseArray<ActivityInfo> sparseArray) {
        for (int i = 0; i < sparseArray.size(); i++) {
            int keyAt = sparseArray.keyAt(i);
            StringBuilder message = new StringBuilder().append(StringDecoder2.decode(new byte[0], 115));
            message.append(keyAt);
            LOG.d(StringDecoder2.decode(new byte[0], 220), message.toString());
            if (this.activities.get(keyAt) == null) {
                this.activities.put(keyAt, sparseArray.valueAt(i));
                if (sparseArray.valueAt(i).mState == 3) {
                    this.foregroundHash = keyAt;
                }
            }
        }
        // Adding triggers the UI-thread replay, which includes 2, and so reaches onStateChanged,
        // when the tracker's state is between 2 and 6.
        ActivityTracker.getInstance().addListener(this);
    }

    public Activity getForegroundActivity() {
        StringBuilder message = new StringBuilder().append(StringDecoder.decryptString(new byte[0], 228));
        message.append(this.foregroundHash);
        message.append(StringDecoder.decryptString(new byte[0], 111));
        message.append(this.activities.get(this.foregroundHash));
        LOG.d(StringDecoder.decryptString(new byte[0], 58), message.toString());
        // A destroyed foreground activity has no entry, so the secondary one is returned instead,
        // and null if neither entry exists.
        if (this.activities.get(this.foregroundHash) != null) {
            return this.activities.get(this.foregroundHash).mActivity;
        }
        if (this.activities.get(this.secondaryHash) != null) {
            return this.activities.get(this.secondaryHash).mActivity;
        }
        return null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        // Flags are computed before super.recordState changes the map, so wasEmpty means no
        // activity was recorded before this event.
        boolean wasEmpty;
        boolean foregroundPaused;
        boolean foregroundStopped;
        int hashCode = activity.hashCode();
        if (this.activities.size() == 0) {
            wasEmpty = true;
        } else {
            wasEmpty = false;
        }
        if (state == 3) {
            if (ActivityChecker.isLoginActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[0], 17), StringDecoder2.decode(new byte[0], 4));
                this.foregroundHash = hashCode;
            } else {
                LOG.d(StringDecoder2.decode(new byte[0], 55), StringDecoder2.decode(new byte[0], 43));
                this.secondaryHash = hashCode;
            }
            foregroundStopped = false;
            foregroundPaused = false;
        } else {
            // Only a stop (5) or pause (4) of the current foreground activity sets a flag; events
            // of other activities set none.
            int foreground = this.foregroundHash;
            if (foreground == hashCode && state == 5) {
                LOG.d(StringDecoder.decryptString(new byte[0], 11), StringDecoder.decryptString(new byte[0], 38));
                foregroundStopped = true;
                foregroundPaused = false;
            } else if (foreground != hashCode || state != 4) {
                foregroundStopped = false;
                foregroundPaused = false;
            } else {
                LOG.d(StringDecoder2.decode(new byte[0], 252), StringDecoder2.decode(new byte[0], 58));
                foregroundPaused = true;
                foregroundStopped = false;
            }
        }
        StringBuilder message = new StringBuilder().append(StringDecoder2.decode(new byte[0], 47));
        message.append(hashCode);
        message.append(StringDecoder2.decode(new byte[0], 219));
        message.append(state);
        LOG.i(StringDecoder.decryptString(new byte[0], 236), message.toString());
        super.recordState(activity, state);
        // Checks run in order, and each setState notifies listeners at once: a first activity
        // gives 3, a stopped foreground 7, a paused foreground 5 or else a resumed login activity
        // 4, and an empty map after the event 6. A lone login activity that is created, resumed,
        // paused, stopped and destroyed yields 3, 4, 5, 7, 6.
        if (ActivityTracker.getInstance().getState() != 1) {
            if (wasEmpty) {
                ActivityTracker.getInstance().setState(3);
            }
            if (foregroundStopped) {
                ActivityTracker.getInstance().setState(7);
            }
            if (foregroundPaused) {
                ActivityTracker.getInstance().setState(5);
            } else if (state == 3 && ActivityChecker.isLoginActivity(activity.getClass().getCanonicalName())) {
                ActivityTracker.getInstance().setState(4);
            }
            if (this.activities.size() == 0) {
                ActivityTracker.getInstance().setState(6);
            }
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            ActivityTracker.getInstance().removeListener(this);
            if (this.activities.size() > 0) {
                ActivityTracker.getInstance().setState(3);
            }
            if (this.activities.get(this.foregroundHash) != null) {
                ActivityTracker.getInstance().setState(4);
            }
        }
    }
}
