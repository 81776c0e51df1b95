/*
 * Adds an Intent callback and a four-argument result handler to the lifecycle hooks, all of which
 * implementers must supply except the defaulted destroy hook.
 */
package app.analytics.spi;

import android.app.Activity;
import android.content.Intent;

/** Handles activity results and new intents. */
public interface IntentResultHandler extends ActivityLifecycleHooks {
    void onNewIntent(Intent intent);
    void handleResult(Activity activity, int requestCode, int resultCode, Intent data);
}
