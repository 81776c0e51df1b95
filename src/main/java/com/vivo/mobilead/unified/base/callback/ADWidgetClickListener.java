package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/** Receives a tap on an ad widget with the click parameters the widget made of it. */
public interface ADWidgetClickListener {
    /**
     * view is the widget that was tapped; params hold what the widget recorded of the tap.
     */
    void onClick(View view, AdRequestParams params);
}
