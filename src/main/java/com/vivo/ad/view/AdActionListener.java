package com.vivo.ad.view;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;

/** A card's taps: on the card itself or on its action button, with the click parameters and the tapped area. */
public interface AdActionListener {
    /**
     * The area tells which part of the card was tapped.
     */
    void onAdClick(AdInfo adInfo, AdRequestParams params, int area);

    void onButtonClick(AdInfo adInfo, AdRequestParams params, int area);
}
