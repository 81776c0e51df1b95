/*
 * Receives application and activity lifecycle callbacks through ExtendedCallback and passes most
 * of them to the shared EventAgent instance. EventAgent is told when the application attaches and
 * is created, and when activities are created, resumed, paused and destroyed.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.spi.ExtendedCallback;

@ServiceImpl
public class LifecycleServiceImpl implements ExtendedCallback {
    @Override
    public void onActivityPaused(Activity checkActivity) {
        EventAgent.getInstance().activityOnPause(checkActivity);
    }

    @Override
    public void onActivityResumed(Activity checkActivity) {
        EventAgent.getInstance().activityOnResume(checkActivity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventAgent.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void init(Context context) {
        // The given context is not passed on, because EventAgent.init takes no arguments.
        EventAgent.getInstance().init();
    }

    @Override
    public void onAppCreated(Application application, Context baseContext) {
        EventAgent.getInstance().applicationAttachBaseContext(application, baseContext);
    }

    @Override
    public void onLowMemory() {
        // Only obtains the EventAgent instance and calls no agent method; onActivityStarted does
        // the same.
        EventAgent.getInstance();
    }

    @Override
    public void onAppInit(Application application) {
        EventAgent.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityStarted(Activity startActivity) {
        EventAgent.getInstance();
    }

    @Override
    public void onActivityCreated(Activity createActivity) {
        EventAgent.getInstance().activityOnCreate(createActivity);
    }
}
