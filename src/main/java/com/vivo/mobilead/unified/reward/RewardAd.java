package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.BaseUnifiedAd;

/** The unified API's reward ad. */
public abstract class RewardAd extends BaseUnifiedAd {
}
