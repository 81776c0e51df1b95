package com.vivo.ad.view;

import android.content.Context;

/** The ad's extended close area: sized by the ad's config, a tap on it closes like the close icon. */
public class CloseAreaView extends AdAreaView {

    /**
     * Adds no behaviour of its own to AdAreaView.
     */
    public CloseAreaView(Context context) {
        super(context);
    }
}
