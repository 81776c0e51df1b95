/*
 * Interstitial contract with two listener kinds, orientation and refresh settings, and calls to
 * load, preload or show in an activity, pause, close and destroy.
 */
package ad.api;

import android.app.Activity;

import adkit.core.bridge.model.event.AdEventListener;
import adkit.core.bridge.model.request.AdRequest;
import ad.config.AdEventMarker;

public interface InterstitialAd extends Validatable {

    void setEventHandler(AdEventListener eventHandler);

    void setParams(AdRequest params);

    void setEventListener(AdEventMarker listener);

    void setOrientation(int orientation);

    void setRefreshInterval(int refreshInterval);

    void loadAd();

    void showAd(Activity activity);

    void close();

    void destroy();

    void pauseAd();

    void preloadAd(Activity activity);
}
