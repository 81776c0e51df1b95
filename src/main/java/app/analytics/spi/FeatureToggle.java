/*
 * Declares a Context-based init and a no-argument boolean query.
 */
package app.analytics.spi;

import android.content.Context;

/** Feature toggle. */
public interface FeatureToggle {
    void init(Context context);
    boolean isEnabled();
}
