package com.vivo.mobilead.unified.base.view.interact;

import android.view.View;

import com.vivo.mobilead.model.AdRequestParams;

/** Receives the ad clicks an interaction view makes: a tap (with the tapped view) or a slide (without a view). */
public interface AdWidgetListener {
    void onAdClick(View view, AdRequestParams requestParams);

    /**
     * Slide clicks come here, since a slide has no single tapped view.
     */
    void onAdClick(AdRequestParams requestParams);
}
