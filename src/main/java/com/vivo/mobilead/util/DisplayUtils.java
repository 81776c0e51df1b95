/*
 * Converts between dp and pixels with the display density, and looks up system bar heights and
 * orientation, falling back to plain values when the context is null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Screen units and bars. */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            // Without a context the value is taken as pixels, truncated, so 2.7dp gives 2.
            return (int) dp;
        }
        // At density 2.75, 16dp gives 44px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeightPx(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeightPx(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    /** {@link Configuration#ORIENTATION_PORTRAIT} or {@link Configuration#ORIENTATION_LANDSCAPE}. */
    public static int getOrientation(Context context) {
        if (context == null) {
            // Portrait is the fallback when there is no context to ask.
            return Configuration.ORIENTATION_PORTRAIT;
        }
        return context.getResources().getConfiguration().orientation;
    }

    private static int dimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, so a missing bar
        // reads as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Pixels in dp. */
    public static int px2dp(Context context, float px) {
        if (context == null) {
            return (int) px;
        }
        // The reverse of dpToPx: 44px at density 2.75 gives 16dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenParam(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
