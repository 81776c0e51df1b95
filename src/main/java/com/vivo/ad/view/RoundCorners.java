/*
 * Gives a view rounded corners by clipping it to a rounded-rectangle outline of the given radius
 * in pixels.
 */
package com.vivo.ad.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view to a rounded rectangle. */
final class RoundCorners {

    private RoundCorners() {
    }

    static void apply(View view, final int radius) {
        // A zero or negative radius leaves the view's outline and clipping untouched.
        if (radius <= 0) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
