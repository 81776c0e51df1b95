/*
 * Records each activity of the app, keyed by its hashCode, with the code of its latest lifecycle
 * event: created 1, started 2, resumed 3, paused 4 and stopped 5, while destroyed deletes the
 * entry. register and unregister attach one shared callbacks object to the Application behind the
 * given context. The map is public and handed out directly by getActivities, so subclasses and
 * callers work on the same instance.
 */
package com.vivo.unionsdk.account.lifecycle.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ActivityRecorder {
    public SparseArray<ActivityInfo> activities = new SparseArray<>();
    /**
     * Saving instance state leaves the records untouched, and every other callback goes through
     * recordState, so a subclass override sees all of them.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityStopped(Activity activity) {
            ActivityRecorder.this.recordState(activity, 5);
        }

        public void onActivityStarted(Activity activity) {
            ActivityRecorder.this.recordState(activity, 2);
        }

        public void onActivityResumed(Activity activity) {
            ActivityRecorder.this.recordState(activity, 3);
        }

        public void onActivityPaused(Activity activity) {
            ActivityRecorder.this.recordState(activity, 4);
        }

        public void onActivityDestroyed(Activity activity) {
            ActivityRecorder.this.recordState(activity, 6);
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
            ActivityRecorder.this.recordState(activity, 1);
        }
    };

    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    /**
     * An event for an unknown key adds a new entry, and a later event only changes mState while
     * keeping the first Activity reference; 6 removes the entry. For example, created, resumed,
     * destroyed gives a put with 1, then mState 3, then removal.
     */
    public void recordState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        StringBuilder message = new StringBuilder().append(StringDecoder.decryptString(new byte[0], 72));
        message.append(hashCode);
        message.append(StringDecoder.decryptString(new byte[0], 69));
        message.append(state);
        LOG.d(StringDecoder2.decode(new byte[0], 175), message.toString());
        if (state == 6) {
            this.activities.remove(hashCode);
        } else if (this.activities.get(hashCode) != null) {
            this.activities.get(hashCode).mState = state;
        } else {
            this.activities.put(hashCode, new ActivityInfo(activity, state));
        }
    }

    /**
     * Returns the live array, not a copy, so callers see later changes.
     */
    public SparseArray<ActivityInfo> getActivities() {
        return this.activities;
    }
}
