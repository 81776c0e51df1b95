package ad.banner;

import android.view.MotionEvent;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/**
 * The interstitial (plaque) agent of the network. The ad SDK in this build has no interstitial API, so every
 * load answers that there is no ad.
 */
public class PlaqueAdManager {

    public void loadInterstitial(AdInfo adInfo) {
        adInfo.fail("", "no interstitial ad");
    }

    public void showAd(AdInfo adInfo, AdViewHost host) {
        adInfo.fail("", "no interstitial ad");
    }

    public void releaseAd(AdInfo adInfo) {
        adInfo.close();
    }

    public void removeAd(AdInfo adInfo) {
    }

    public boolean dispatchTouchToAd(MotionEvent ev) {
        return false;
    }
}
