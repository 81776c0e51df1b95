package ad.banner;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.sdk.core2.SdkManager;

/**
 * The rewarded-video agent of the network: loads the SDK's reward video ad for the game's ad and reports its
 * outcome (ready or failed) and its page's show, click and close into the game's ad. The page runs in an activity
 * of its own, which drives its pause and resume.
 */
public class RewardVideoManager extends UnifiedAdAgent<UnifiedVivoRewardVideoAd> {
    /**
     * This is one flag for the whole agent. It is set at a page's show and cleared at its close.
     */
    private boolean playing;

    public void loadAd(final AdInfo adInfo) {
        keep(adInfo, new UnifiedVivoRewardVideoAd(SdkManager.sharedInstance().getActivity(), params(adInfo),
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
                        // The page's close ends the game's ad: the SDK ad is released, then the
                        // game's ad closes.
                        finishAd(adInfo);
                    }

                    @Override
                    public void onRewardVerify() {
                        // The reward is only reported as an event. It neither closes nor ends the
                        // game's ad.
                        adInfo.report("reward", "");
                    }
                })).loadAd();
    }

    public void showAd(AdInfo adInfo, AdViewHost host) {
        UnifiedVivoRewardVideoAd ad = ads.get(adInfo.getId());
        // An ad that was never loaded, failed its load or was already closed has no entry, so the
        // game's ad fails.
        if (ad == null) {
            adInfo.fail("", "no video ad");
            return;
        }
        ad.showAd(host != null ? host.getActivity() : null);
    }

    public void finishAd(AdInfo adInfo) {
        close(adInfo);
    }

    public void removeAd(AdInfo adInfo) {
        release(adInfo);
    }

    public boolean isPlaybackActive() {
        return playing;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
