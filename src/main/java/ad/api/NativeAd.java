/*
 * Native ad contract that gets shared settings via AdComponent, plus a request, listeners,
 * orientation, refresh interval and padding; loadAd also takes a padding.
 */
package ad.api;

import adkit.core.bridge.model.event.AdEventListener;
import adkit.core.bridge.model.request.AdRequest;
import ad.config.AdEventMarker;

public interface NativeAd extends AdComponent {
    void setParams(AdRequest params);
    void loadAd(int padding, AdEventMarker listener);
    void setEventHandler(AdEventListener eventHandler);
    void setOrientation(int orientation);
    void setRefreshInterval(int refreshInterval);
    void setPadding(int padding);
}
