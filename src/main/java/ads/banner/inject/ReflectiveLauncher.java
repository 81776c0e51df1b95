package ads.banner.inject;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Starts the banner injector on the game's activity: the activity registers itself, and {@link #launch} has the
 * injector look through its views by class name and put the bottom banner in.
 */
public final class ReflectiveLauncher {
    private static final ReflectiveLauncher INSTANCE = new ReflectiveLauncher();
    /**
     * Weak, so a registered activity can still be collected. It starts empty rather than null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    private ReflectiveLauncher() {
    }

    public static ReflectiveLauncher getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void launch() {
        Activity current = activity.get();
        // Does nothing before an activity registers or after it is collected.
        if (current != null) {
            BannerInjector.initialize(current, BannerInjector.marginBottomDp);
        }
    }
}
