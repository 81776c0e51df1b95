/*
 * Splash contract: set listener, closeability and request, load, then show in an activity; isReady
 * and isValid report its state.
 */
package ad.api;

import android.app.Activity;

import adkit.core.bridge.model.request.AdRequest;
import ad.config.AdEventMarker;

public interface SplashAd extends Validatable {

    void setEventListener(AdEventMarker listener);

    void setCloseable(boolean closeable);

    void loadAd();

    void showAd(Activity activity);

    void setParams(AdRequest params);

    boolean isReady();

}
