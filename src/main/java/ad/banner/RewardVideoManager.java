package ad.banner;

import android.util.SparseArray;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.sdk.core2.SdkManager;

/**
 * The rewarded-video agent of the network: loads the SDK's reward video ad for the game's ad and reports its
 * outcome (ready or failed) and its page's show, click and close into the game's ad. The page runs in an activity
 * of its own, which drives its pause and resume.
 */
public class RewardVideoManager {
    private final SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<>();
    private boolean playing;

    public void loadAd(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getCodeId()).build();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(SdkManager.sharedInstance().getActivity(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdShow() {
                        playing = true;
                        adInfo.onShown();
                    }

                    @Override
                    public void onAdClick() {
                        adInfo.onClicked();
                    }

                    @Override
                    public void onAdClose() {
                        playing = false;
                        finishAd(adInfo);
                    }

                    @Override
                    public void onRewardVerify() {
                        adInfo.report("reward", "");
                    }
                });
        ad.setListener(new AdListener() {
            @Override
            public void onResult(AdErrorBuilder result) {
                if (result.isSuccess()) {
                    adInfo.onReady();
                } else {
                    removeAd(adInfo);
                    adInfo.fail(String.valueOf(result.getCode()), result.getMessage());
                }
            }
        });
        ads.put(adInfo.getId(), ad);
        ad.loadAd();
    }

    public void showAd(AdInfo adInfo, AdViewHost host) {
        UnifiedVivoRewardVideoAd ad = ads.get(adInfo.getId());
        if (ad == null) {
            adInfo.fail("", "no video ad");
            return;
        }
        ad.showAd(host != null ? host.getActivity() : null);
    }

    public void finishAd(AdInfo adInfo) {
        removeAd(adInfo);
        adInfo.close();
    }

    public void removeAd(AdInfo adInfo) {
        UnifiedVivoRewardVideoAd ad = ads.get(adInfo.getId());
        if (ad != null) {
            ad.release();
            ads.remove(adInfo.getId());
        }
    }

    public boolean isPlaybackActive() {
        return playing;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        for (int i = 0; i < ads.size(); i++) {
            ads.valueAt(i).release();
        }
        ads.clear();
    }
}
