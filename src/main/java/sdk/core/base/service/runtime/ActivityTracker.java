/*
 * Holds two activity references that lifecycle events keep current. topActivity is set on resume
 * and cleared when that same activity pauses or is destroyed. lastActivity is set on create and on
 * resume, and is cleared only when that activity is destroyed, so it can outlive a pause.
 */
package sdk.core.base.service.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the program's activities: the one in front and the one resumed last. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * One shared tracker, which AppContext reads.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private Activity topActivity;
    private Activity lastActivity;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        lastActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compares by identity: if B has already resumed when A's pause arrives, B stays on top.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
        // Drops the reference so a destroyed activity isn't handed out.
        if (lastActivity == activity) {
            lastActivity = null;
        }
    }
}
