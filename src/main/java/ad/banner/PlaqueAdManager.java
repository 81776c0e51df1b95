package ad.banner;

import android.view.MotionEvent;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.sdk.core2.SdkManager;

/**
 * The interstitial (plaque) agent of the network: loads the SDK's interstitial ad for the game's ad and reports its
 * outcome (ready or failed) and its widget's show, click and close into the game's ad; the widget covers the host's
 * container.
 */
public class PlaqueAdManager extends UnifiedAdAgent<UnifiedVivoInterstitialAd> {

    public void loadInterstitial(AdInfo adInfo) {
        // The ad is kept under the game's ad id before the load starts, so the load answer and the
        // widget's events reach that ad.
        keep(adInfo, new UnifiedVivoInterstitialAd(SdkManager.sharedInstance().getActivity(), params(adInfo), events(adInfo))).loadAd();
    }

    public void showAd(AdInfo adInfo, AdViewHost host) {
        show(adInfo, host);
    }

    public void releaseAd(AdInfo adInfo) {
        close(adInfo);
    }

    public void removeAd(AdInfo adInfo) {
        release(adInfo);
    }

    /** A touch on a shown interstitial is the interstitial's: the layer offers it to no ad below. */
    public boolean dispatchTouchToAd(MotionEvent ev) {
        // True when the touch falls on a shown interstitial's view. Hidden views never take it.
        return isTouchOnAd(ev);
    }
}
