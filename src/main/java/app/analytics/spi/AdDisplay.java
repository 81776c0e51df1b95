/*
 * Declares four display calls keyed by a placement string; three take an Activity, while the
 * native one accepts any Context plus slot and template strings.
 */
package app.analytics.spi;

import android.app.Activity;
import android.content.Context;

/** Displays ads for a given placement. */
public interface AdDisplay {
    void showInterstitial(Activity activity, String placement);
    void showBanner(Activity activity, String placement, String position);
    void showNative(Context context, String placement, String slot, String template);
    void showSplash(Activity activity, String placement);
}
