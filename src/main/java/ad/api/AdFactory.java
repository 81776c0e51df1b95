/*
 * Single entry point that builds each ad kind plus the activity and service handlers behind them.
 * Most builders take a placement, a version string and a Marker, and each returns the matching
 * interface from this package.
 */
package ad.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import java.util.Map;

import adkit.core.bridge.model.load.AdLoadRequest;
import ad.nativead.view2.AdSize;
import app.marker.Marker;

public interface AdFactory {
    NativeAd createNativeAd(Context context, AdSize size, String buildFrom, String posId, String ver, Marker map);

    ActivityLifecycle createActivityLifecycle(String data, Activity activity);

    String resolveVersion(String version);

    /**
     * Turns a parameter map into one string; the format is left to the implementation.
     */
    String encodeParams(Map<String, Object> map);

    AdService createAdService(Service service);

    BannerAd createBannerAd(AdLoadRequest loadRequest, Activity activity, String placement, String with, String ver, Marker map);

    InterstitialAd createInterstitialAd(Activity activity, String appId, String placement, String ver, Marker map);

    FeedAd createFeedAd(Context context, String appId, String placement, String ver, Marker map);

    SplashAd createSplashAd(Context context, String appId, String placement, String ver, Marker map);

    ContainerAd createContainerAd(Context context, String appId, String placement, String ver);
}
