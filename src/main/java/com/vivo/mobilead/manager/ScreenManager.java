/*
 * Gives the pixel width and height of the screen, read from a context's display metrics, through
 * one shared instance.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.model.ScreenInfo;

/** The size of the screen the ads are shown on. */
public class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a null context. Otherwise it reads the metrics from that context's
     * resources, so the sizes follow that context's current configuration.
     */
    public ScreenInfo getScreenInfo(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels);
    }
}
