package com.vivo.mobilead.unified.base;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;

/** Holds a loaded view ad and the listener its outcome goes to. */
public abstract class UnifiedAdHolder extends BaseUnifiedAd {

    protected UnifiedAdHolder(Activity activity, AdParams adParams, int adType) {
        super(activity, adParams, adType);
    }

    /** Lets go of the listener; the ad is done. */
    public void destroy() {
        // Goes through release, so the view also leaves the screen.
        release();
    }
}
