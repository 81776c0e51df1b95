package com.vivo.ad.view;

import android.content.Context;

/** A plain ad view that reports its taps to an ADWidgetClickListener. */
public class TouchClickView extends AdMaterialView {

    public TouchClickView(Context context) {
        super(context);
    }
}
