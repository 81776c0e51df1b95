/*
 * Builds GradientDrawable backgrounds from colour strings and a corner radius given in dp, which
 * is converted to pixels with the display density.
 */
package com.vivo.ad.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** Backgrounds of the ad views: rounded rectangles in one colour or a left-to-right gradient. */
public class DrawableFactory {

    public static GradientDrawable createRoundDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        // For example, 8 dp at density 3 gives a 24 px radius.
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty one.
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(Context context, float radiusDp, String startColor,
                                                          String endColor) {
        // The start colour sits at the left edge and the end colour at the right.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
