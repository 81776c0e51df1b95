/*
 * Abstract base for per-platform analytics adapters. Subclasses implement three event overloads,
 * init, the activity lifecycle callbacks and two pay overloads. trackEvent is the only method with
 * a body, and that body is empty, so it does nothing unless a subclass overrides it.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class PlatformAdapter {

    public abstract void event(Context context, String str);

    public abstract void event(Context context, String str, String str2);

    public abstract void event(Context context, String str, HashMap<String, String> params);

    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {
    }

    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int i, int i2, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void pay(double d, double d2, int i);

    public abstract void pay(double d, String str, int i, double d2, int i2);
}
