package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdInfo;

/** One ad of the exit float's list. */
public class ExitFloatItem {
    private final AdInfo adInfo;

    /**
     * The ad is kept as given, so a null ad stays null.
     */
    public ExitFloatItem(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }
}
