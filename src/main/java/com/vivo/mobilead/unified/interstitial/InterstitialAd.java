package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.BaseUnifiedAd;

/** The unified API's interstitial ad. */
public abstract class InterstitialAd extends BaseUnifiedAd {
}
