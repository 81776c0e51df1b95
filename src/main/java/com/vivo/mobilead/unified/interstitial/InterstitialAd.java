/*
 * Base of the interstitial ads: its constructor passes the activity, the ad parameters and the
 * request type on to BaseUnifiedAd.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;

/** The unified API's interstitial ad. */
public abstract class InterstitialAd extends BaseUnifiedAd {

    protected InterstitialAd(Activity activity, AdParams adParams, int adType) {
        super(activity, adParams, adType);
    }
}
