package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.bjhcrmj.vivo.R;
import com.vivo.ad.model.AdInfo;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdViewListener;
import com.vivo.mobilead.unified.base.view.AdImages;
import com.vivo.mobilead.unified.base.view.clickable.InterstitialClickAdView;
import com.vivo.mobilead.util.AdInfoUtils;

/**
 * An interstitial ad of the unified API: requests one ad through the SDK's loader and tells its load listener
 * whether it is ready; the ready ad covers the caller's layout as the SDK's interstitial widget (the ad's image and a
 * close), which reports its show, taps and close to the view listener.
 */
public class UnifiedVivoInterstitialAd extends InterstitialAd {

    /** The request type of an interstitial ad. */
    static final int AD_TYPE = 4;

    /**
     * AD_TYPE tells the base to request an interstitial; the view listener is kept for the
     * widget's show, taps and close.
     */
    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, AdViewListener viewListener) {
        super(activity, adParams, AD_TYPE);
        this.viewListener = viewListener;
    }

    @Override
    public void onAdInfoReceived(AdInfo adInfo) {
        InterstitialClickAdView widget = new InterstitialClickAdView(activity);
        ImageView image = new ImageView(activity);
        AdImages.load(AdInfoUtils.getImageUrl(adInfo), image);
        // -2 is WRAP_CONTENT: the image keeps its loaded size and sits in the widget's centre.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-2, -2);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        widget.addView(image, imageParams);
        TextView close = new TextView(activity);
        close.setText(R.string.unified_close);
        // Added after the image, the close draws above it in the top-right corner.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        widget.addView(close, closeParams);
        widget.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdRequestParams params) {
                onAdViewClick(params);
            }
        });
        // The close is clickable itself, so its taps close the ad and never reach the widget's
        // click listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdViewClose();
            }
        });
        // The view is set before super.onAdInfoReceived, so it is in place when the base handles
        // the received ad.
        setAdView(widget);
        super.onAdInfoReceived(adInfo);
    }
}
