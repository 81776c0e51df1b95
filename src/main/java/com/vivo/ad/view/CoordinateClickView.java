package com.vivo.ad.view;

import android.content.Context;

/** An ad view that reports its taps, with their coordinates, to an ADWidgetClickListener. */
public class CoordinateClickView extends AdAreaView {

    /**
     * Adds no behaviour of its own to AdAreaView.
     */
    public CoordinateClickView(Context context) {
        super(context);
    }
}
