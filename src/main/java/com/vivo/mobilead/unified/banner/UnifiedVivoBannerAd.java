package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdViewListener;
import com.vivo.mobilead.unified.base.view.card.BaseCardView;
import com.vivo.mobilead.unified.base.view.card.NativeCardAdView;

/**
 * A banner ad of the unified API: requests one ad through the SDK's loader and tells its load listener whether it is
 * ready; the ready ad is the SDK's native card, at the bottom of the caller's layout, which reports its show, taps and
 * close to the view listener.
 */
public class UnifiedVivoBannerAd extends BannerAd {

    /** The request type of a banner ad. */
    static final int AD_TYPE = 3;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, AdViewListener viewListener) {
        super(activity, adParams, AD_TYPE);
        // Set after super, because the base constructor takes no view listener. It must be in
        // place before a show, tap or close reaches it.
        this.viewListener = viewListener;
    }

    @Override
    public void onAdInfoReceived(AdInfo adInfo) {
        NativeCardAdView card = new NativeCardAdView(activity);
        card.setAdCallback(new BaseCardView.CardCallback() {
            @Override
            public void onAdClick(AdInfo ad, AdRequestParams params) {
                onAdViewClick(params);
            }

            @Override
            public void onWidgetClick(AdInfo ad, AdRequestParams params) {
                // A tap on the card's widget counts as a plain ad tap.
                onAdViewClick(params);
            }

            @Override
            public void onAdClose() {
                onAdViewClose();
            }
        });
        // Rendered and laid out before setAdView, so the view is complete when the listener hears
        // of success.
        card.render(adInfo, 0);
        // -2 is WRAP_CONTENT: the card is sized to its content, bottom-centred in a FrameLayout
        // parent.
        card.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setAdView(card);
        // The base runs last: it stores the ad and tells the load listener only after the view
        // exists.
        super.onAdInfoReceived(adInfo);
    }
}
