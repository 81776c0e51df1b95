package app.analytics.spi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** Activity and application lifecycle hooks. */
public interface ActivityLifecycleHooks {
    /**
     * Many interfaces here extend this one, so adding a method forces every implementer to change.
     */
    void onActivityPaused(Activity activity);
    void onActivityResumed(Activity activity);
    void onAppCreated(Application app, Context context);
    void onLowMemory();
    void onAppInit(Application app);
    void onActivityStarted(Activity activity);
    void onActivityCreated(Activity activity);
    /** A default body, so the implementers that don't follow the destroy keep compiling unchanged. */
    default void onActivityDestroyed(Activity activity) {
    }
    /**
     * Lifecycle implementers receive this init(Context) overload, separate from any other init.
     */
    void init(Context context);
}
