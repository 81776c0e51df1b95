/*
 * Fills a bare FrameLayout screen with a PromoDialogView built from the ad whose id the launch
 * intent carries, looked up through AdManager. The activity finishes at once when no such ad or
 * content exists, and later when the view reports that it closed.
 */
package com.splash.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ad.nativead.view.PromoDialogView;
import ad.view.base.CloseListener;
import app.crypto.strings.StringDecoder2;

/**
 * Shows the native splash ad whose id the intent carries in a screen of its own, and finishes when it closes.
 */
public class SplashAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        // The extra defaults to -1 when absent; the null checks below cover a lookup that returns
        // nothing.
        AdInfo adInfo = AdManager.getShared().getAdInfo(getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 161), -1));
        if (adInfo == null || adInfo.getContent() == null) {
            finish();
            // finish does not stop onCreate, so this return keeps the view from being built from a
            // null ad.
            return;
        }
        PromoDialogView view = new PromoDialogView(this, adInfo.getContent());
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        // The host adds the ad view into the same layout it reports as the parent, and names this
        // activity as the one showing it.
        view.bindAd(new AdViewHost() {
            @Override
            public void addADView(View adView, String sceneId) {
                layout.addView(adView);
            }

            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }

            @Override
            public ViewGroup getParent() {
                return layout;
            }
        });
    }
}
