/*
 * Adds two tracking calls to the lifecycle hooks: one with an object-valued HashMap, one with a
 * Context and string-valued HashMap.
 */
package app.analytics.spi;

import android.content.Context;

import java.util.HashMap;

/** Tracks events with parameters. */
public interface EventTracker extends ActivityLifecycleHooks {
    void trackEvent(String name, HashMap<String, Object> values);
    void trackWithParams(Context context, String name, HashMap<String, String> params);
}
