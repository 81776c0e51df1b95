/*
 * Banner contract taking a listener, shared settings, a request and a refresh interval, with load,
 * focus and destroy calls; isValid comes from Validatable.
 */
package ad.api;

import adkit.core.bridge.model.event.SdkSettings;
import adkit.core.bridge.model.request.AdRequest;
import ad.config.AdEventMarker;

public interface BannerAd extends Validatable {
    void setEventListener(AdEventMarker listener);
    void setSdkState(SdkSettings state);
    void setParams(AdRequest request);
    void setRefreshInterval(int interval);
    void loadAd();
    void onWindowFocusChanged(boolean hasFocus);
    void destroy();
}
