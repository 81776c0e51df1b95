/*
 * Adds a four-argument result callback to the inherited lifecycle hooks; implementers must supply
 * every hook except the defaulted destroy one.
 */
package app.analytics.spi;

import android.app.Activity;
import android.content.Intent;

/** Handles onActivityResult callbacks. */
public interface ActivityResultListener extends ActivityLifecycleHooks {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
