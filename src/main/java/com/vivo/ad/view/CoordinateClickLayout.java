package com.vivo.ad.view;

import android.content.Context;

/** A row of ad views whose taps carry their coordinates. */
public class CoordinateClickLayout extends AdWidgetLayout {

    /**
     * Adds no behaviour of its own to AdWidgetLayout.
     */
    public CoordinateClickLayout(Context context) {
        super(context);
    }
}
