package sdk.core.common.app.context;

import android.app.Activity;

import sdk.core.base.service.runtime.ActivityTracker;
import sdk.core.common.app.config.AppConfig;

/** What a plug-in sees of the program: its settings and the activity in front. */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final AppConfig config = new AppConfig();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public AppConfig getConfig() {
        return config;
    }

    public Activity getCurrentActivity() {
        // Only the front activity: null whenever none is resumed, even while activities exist.
        return ActivityTracker.getInstance().getTopActivity();
    }
}
