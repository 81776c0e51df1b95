/*
 * Base type for banner ads of the unified API. It adds nothing and passes activity, params and
 * request type straight to BaseUnifiedAd.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;

/** The unified API's banner ad. */
public abstract class BannerAd extends BaseUnifiedAd {

    protected BannerAd(Activity activity, AdParams adParams, int adType) {
        super(activity, adParams, adType);
    }
}
