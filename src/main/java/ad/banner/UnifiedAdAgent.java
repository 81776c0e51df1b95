package ad.banner;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.unified.BaseUnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdViewListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdViewUtils;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/**
 * What the network's agents of the SDK's unified ads share: they keep each SDK ad by the game's ad id, report its load
 * outcome (ready or failed) and its view's show, click and close into the game's ad, show its view in the host's
 * container, and let it go when the game's ad closes or times out.
 */
abstract class UnifiedAdAgent<T extends BaseUnifiedAd> {
    /**
     * SDK ads keyed by the game's ad id, one per id. A new keep for the same id replaces the
     * entry.
     */
    final SparseArray<T> ads = new SparseArray<>();

    static AdParams params(AdInfo adInfo) {
        return new AdParams.Builder(adInfo.getCodeId()).build();
    }

    /** Keeps the SDK ad of the game's ad; its load outcome goes into the game's ad. */
    T keep(final AdInfo adInfo, T ad) {
        ad.setListener(new AdListener() {
            @Override
            public void onResult(AdErrorBuilder result) {
                if (result.isSuccess()) {
                    adInfo.onReady();
                } else {
                    // A failed load releases the SDK ad first, so nothing of it is left to show or
                    // touch when the fail is reported.
                    release(adInfo);
                    adInfo.fail(String.valueOf(result.getCode()), result.getMessage());
                }
            }
        });
        ads.put(adInfo.getId(), ad);
        return ad;
    }

    /** The events of the ad's view, into the game's ad; the view's close closes the game's ad. */
    AdViewListener events(final AdInfo adInfo) {
        return new AdViewListener() {
            @Override
            public void onAdShow() {
                adInfo.onShown();
            }

            @Override
            public void onAdClick() {
                adInfo.onClicked();
            }

            @Override
            public void onAdClose() {
                // The view's own close works like the game's close: release, then close of the
                // game's ad.
                close(adInfo);
            }
        };
    }

    /** Shows the ready ad's view in the host's container. */
    void show(AdInfo adInfo, AdViewHost host) {
        T ad = ads.get(adInfo.getId());
        View view = ad != null ? ad.getAdView() : null;
        // With no kept ad, no view yet, or no host, the game's ad fails instead of showing.
        if (view == null || host == null) {
            adInfo.fail("", "no ad to show");
            return;
        }
        host.addADView(view, adInfo.getAdType());
    }

    void close(AdInfo adInfo) {
        // Release comes first, so the ad is already gone from ads when the close of the game's ad
        // is reported.
        release(adInfo);
        adInfo.close();
    }

    /** Lets go of the SDK ad of the game's ad; its view leaves the screen. */
    void release(AdInfo adInfo) {
        T ad = ads.get(adInfo.getId());
        if (ad != null) {
            // The entry is removed only when an ad was kept. Releasing an unknown id does nothing.
            ad.release();
            ads.remove(adInfo.getId());
        }
    }

    /** Whether the touch falls on the view of one of the shown ads. */
    boolean isTouchOnAd(MotionEvent ev) {
        for (int i = 0; i < ads.size(); i++) {
            if (isTouchOn(ads.valueAt(i).getAdView(), ev)) {
                return true;
            }
        }
        return false;
    }

    static boolean isTouchOn(View view, MotionEvent ev) {
        // A missing or hidden view never takes a touch.
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] bounds = AdViewUtils.getViewGlobalBounds(view);
        // The raw screen point is compared with bounds as left, top, right, bottom. Right and
        // bottom edges count as outside.
        return ev.getRawX() >= bounds[0] && ev.getRawX() < bounds[2] && ev.getRawY() >= bounds[1] && ev.getRawY() < bounds[3];
    }
}
