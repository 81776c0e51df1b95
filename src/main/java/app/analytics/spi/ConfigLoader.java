/*
 * Declares a Context-based init and a load step that also takes a string.
 */
package app.analytics.spi;

import android.content.Context;

/** Loads configuration. */
public interface ConfigLoader {
    void init(Context context);
    void loadConfig(Context context, String defaultsAccess);
}
