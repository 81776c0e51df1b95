/*
 * Forwards lifecycle events to the AgentManager singleton: init starts it, and created, started,
 * resumed and paused activities reach its matching activity methods. Low-memory calls only fetch
 * the instance, and the app-level create and init hooks do nothing.
 */
package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.torletor.agent.AgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.analytics.spi.RewardMarker;

@ServiceImpl
public class AppLifecycleServiceImpl implements RewardMarker {

    @Override
    public void init(Context context) {
        AgentManager.getInstance().init();
    }

    @Override
    public void onLowMemory() {
        // only makes sure the agent instance exists
        AgentManager.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AgentManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AgentManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AgentManager.getInstance().activityonStart(activity);
    }

    /**
     * App creation and app init are ignored; agent setup happens only in init.
     */
    @Override
    public void onAppCreated(Application app, Context context) {
    }

    @Override
    public void onAppInit(Application app) {
    }
}
