package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.BaseUnifiedAd;

/** The unified API's banner ad. */
public abstract class BannerAd extends BaseUnifiedAd {
}
