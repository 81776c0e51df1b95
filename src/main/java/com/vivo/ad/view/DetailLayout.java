package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

/** The reward page's app detail panel (name, version, size, link and download button). */
public class DetailLayout extends LinearLayout {
    /**
     * Adds no behaviour of its own to LinearLayout.
     */
    public DetailLayout(Context context) {
        super(context);
    }
}
