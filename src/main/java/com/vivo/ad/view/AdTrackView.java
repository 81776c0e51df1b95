package com.vivo.ad.view;

import android.content.Context;

/** A plain ad view that reports its taps to an ADWidgetClickListener. */
public class AdTrackView extends AdMaterialView {

    /**
     * Adds nothing to AdMaterialView; taps are handled as there.
     */
    public AdTrackView(Context context) {
        super(context);
    }
}
