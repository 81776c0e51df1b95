/*
 * Base of the unified reward ad: hands the activity, parameters and request type to BaseUnifiedAd
 * unchanged and adds nothing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;

/** The unified API's reward ad. */
public abstract class RewardAd extends BaseUnifiedAd {

    protected RewardAd(Activity activity, AdParams adParams, int adType) {
        super(activity, adParams, adType);
    }
}
