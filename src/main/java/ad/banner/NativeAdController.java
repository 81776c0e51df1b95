package ad.banner;

import android.view.MotionEvent;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/**
 * The agent of the network's message (template) ads and native splash. The ad SDK in this build has no template
 * API, so every load answers that there is no ad.
 */
public class NativeAdController {

    public void loadMsg(AdInfo adInfo) {
        adInfo.fail("", "no message ad");
    }

    public void openSplash(AdInfo adInfo, AdViewHost host) {
        adInfo.fail("", "no message ad");
    }

    public void clearTimeOutAd(AdInfo adInfo) {
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
