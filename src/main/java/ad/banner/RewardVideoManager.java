package ad.banner;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/**
 * The rewarded-video agent of the network. The ad SDK in this build has no video API, so every load answers
 * that there is no ad and no video ever plays.
 */
public class RewardVideoManager {

    public void loadAd(AdInfo adInfo) {
        adInfo.fail("", "no video ad");
    }

    public void showAd(AdInfo adInfo, AdViewHost host) {
        adInfo.fail("", "no video ad");
    }

    public void finishAd(AdInfo adInfo) {
        adInfo.close();
    }

    public void removeAd(AdInfo adInfo) {
    }

    public boolean isPlaybackActive() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
