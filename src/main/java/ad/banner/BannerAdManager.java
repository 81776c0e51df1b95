package ad.banner;

import android.view.MotionEvent;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/**
 * The banner agent of the network. The ad SDK in this build has no banner API, so every banner load answers
 * that there is no ad.
 */
public class BannerAdManager {

    public void loadBanner(AdInfo adInfo) {
        adInfo.fail("", "no banner ad");
    }

    public void openBanner(AdInfo adInfo, AdViewHost host) {
        adInfo.fail("", "no banner ad");
    }

    public void closeBanner(AdInfo adInfo) {
        adInfo.close();
    }

    public void clearTimeOutAd(AdInfo adInfo) {
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }
}
