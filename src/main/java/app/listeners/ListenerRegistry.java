package app.listeners;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics.spi.ActivityLifecycleHooks;
import app.analytics.spi.AdService;
import app.analytics.spi.EventTracker;
import app.analytics.spi.VisibilityToggle;

/**
 * Hands the service implementations that the registries ({@link ComponentCache}) hold to their callers: each
 * service is a field, set from the first implementation registered for its interface.
 */
public final class ListenerRegistry {
    /**
     * Registration order decides what find returns: the earliest registered cache that has the
     * interface wins.
     */
    private static final List<ComponentCache> caches = new ArrayList<>();

    public static EventTracker listenerFactory;
    public static EventTracker eventTracker;
    public static VisibilityToggle visibilityToggle;

    private ListenerRegistry() {
    }

    /**
     * All fields are looked up again on each call. A later cache fills only the fields the earlier
     * ones left null, and never replaces one that is set.
     */
    public static synchronized void register(ComponentCache cache) {
        caches.add(cache);
        listenerFactory = find(EventTracker.class);
        // listenerFactory and eventTracker always hold the same object, and so do adService and
        // analyticsHook.
        eventTracker = listenerFactory;
        visibilityToggle = find(VisibilityToggle.class);
        adService = find(AdService.class);
        analyticsHook = adService;
    }

    /** The first implementation registered for a service interface, or null. */
    public static synchronized <T> T find(Class<T> type) {
        for (ComponentCache cache : caches) {
            SparseArray<Object> components = cache.getComponentsByClass().get(type);
            if (components != null && components.size() > 0) {
                // SparseArray keeps keys sorted, so index 0 is the lowest key. type.cast throws
                // when the stored object is not of that type.
                return type.cast(components.valueAt(0));
            }
        }
        return null;
    }

    /** Every registered implementation that follows the application and activity lifecycle. */
    public static synchronized List<ActivityLifecycleHooks> lifecycleHooks() {
        List<ActivityLifecycleHooks> hooks = new ArrayList<>();
        for (ComponentCache cache : caches) {
            for (Map.Entry<Class, SparseArray<Object>> entry : cache.getComponentsByClass().entrySet()) {
                SparseArray<Object> components = entry.getValue();
                for (int i = 0; i < components.size(); i++) {
                    Object component = components.valueAt(i);
                    // An object registered under several interfaces or caches appears once;
                    // contains compares with equals.
                    if (component instanceof ActivityLifecycleHooks && !hooks.contains(component)) {
                        hooks.add((ActivityLifecycleHooks) component);
                    }
                }
            }
        }
        return hooks;
    }

    public static AdService adService;
    public static AdService analyticsHook;

    /** The send center that shows the redeem-code dialog and hears its result (the game hub sets itself here). */
    public static app.analytics.spi.NotificationSender sendCenter;
}
