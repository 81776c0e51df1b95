package app.sdk.core2;

import android.app.Application;

import app.util.KvStore;
import sdk.core.base.service.runtime.ActivityTracker;

/** What the program's start (AdParam.attach/init) sets up for the helpers, done for the tests. */
public final class TestStart {
    private TestStart() {
    }

    public static void start(Application app) {
        SdkManager.getInstance().attach(app);
        KvStore.init(app);
        SdkManager.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
