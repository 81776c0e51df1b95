package ad.banner;

import android.view.MotionEvent;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.sdk.core2.SdkManager;

/**
 * The banner agent of the network: loads the SDK's banner ad for the game's ad and reports its outcome (ready or
 * failed) and its card's show, click and close into the game's ad; the card shows in the host's container.
 */
public class BannerAdManager extends UnifiedAdAgent<UnifiedVivoBannerAd> {

    public void loadBanner(AdInfo adInfo) {
        // The SDK ad is kept under the game's ad id before its load starts, so the load answer,
        // the show and the release all find it. The load outcome reaches the game's ad through
        // keep.
        keep(adInfo, new UnifiedVivoBannerAd(SdkManager.sharedInstance().getActivity(), params(adInfo), events(adInfo))).loadAd();
    }

    public void openBanner(AdInfo adInfo, AdViewHost host) {
        show(adInfo, host);
    }

    public void closeBanner(AdInfo adInfo) {
        close(adInfo);
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        release(adInfo);
    }

    /**
     * The banner is the last ad the layer offers a touch; a banner shown in the host's container has it from its
     * window already, so there is nothing to hand on.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
    }
}
