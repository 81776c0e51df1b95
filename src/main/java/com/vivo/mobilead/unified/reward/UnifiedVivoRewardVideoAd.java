package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.reward.BaseAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

/**
 * A reward video ad of the unified API: requests one ad through the SDK's loader and tells its load listener whether
 * it is ready; showAd opens the reward page in an activity of its own, and the page reports its show, click, reward
 * and close to the ad's listener.
 */
public class UnifiedVivoRewardVideoAd extends RewardAd {

    /** The request type of a reward video ad (the reward page plays the video of an ad of this platform). */
    static final int AD_TYPE = 9;

    /** The ad whose page is opening: the page's activity takes it. */
    private static UnifiedVivoRewardVideoAd opening;

    private final UnifiedVivoRewardVideoAdListener adListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener adListener) {
        super(activity, adParams, AD_TYPE);
        this.adListener = adListener;
    }

    /** Opens the loaded ad's reward page from the given activity (the ad's own when null). */
    public void showAd(Activity host) {
        Activity from = host != null ? host : activity;
        // Nothing opens without a loaded ad or an activity to start from.
        if (adInfo == null || from == null) {
            return;
        }
        // The ad goes to the page's activity through this static field, not through the Intent; a
        // second showAd before the page opens replaces the first.
        opening = this;
        from.startActivity(new Intent(from, RewardActivity.class));
    }

    /** Hosts the reward page of the ad being opened and hands it its own pause, resume and end; the page finishes it. */
    public static class RewardActivity extends Activity {
        private BaseAdView page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Taken and cleared at once, so a re-created activity finds no ad and finishes instead
            // of showing it twice.
            UnifiedVivoRewardVideoAd ad = opening;
            opening = null;
            if (ad == null) {
                finish();
                return;
            }
            page = new RewardVideoView(this);
            page.setRewardVideoAdListener(ad.adListener);
            // The request id comes from the ad's config; the request type is passed twice.
            page.bindAdData(ad.adInfo, null, ad.adInfo.getConfig().getRequestId(), AD_TYPE, AD_TYPE);
            setContentView(page);
        }

        @Override
        protected void onResume() {
            super.onResume();
            if (page != null) {
                page.onResume();
            }
        }

        @Override
        protected void onPause() {
            // The page pauses before the activity does and is released before the activity is
            // destroyed.
            if (page != null) {
                page.onPause();
            }
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            if (page != null) {
                page.release2();
            }
            super.onDestroy();
        }
    }
}
