/*
 * Container ad contract that takes a listener, image bytes, a request, a size and a Marker, and is
 * shown, refreshed or released.
 */
package ad.api;

import android.view.ViewGroup;

import adkit.core.bridge.model.request.AdRequest;
import ad.config.AdEventMarker;
import app.marker.Marker;

public interface ContainerAd extends Validatable {
    void setEventListener(AdEventMarker listener);
    void setImageData(byte[] ad);
    void setParams(AdRequest params);
    void setHeight(int height);
    void setWidth(int width);
    void show();
    void release();

    void refresh();
    /**
     * attachTo and detachFrom pair with showIn and hideIn, each taking the host ViewGroup.
     */
    void attachTo(ViewGroup view);
    void detachFrom(ViewGroup view);

    void showIn(ViewGroup view);
    void hideIn(ViewGroup view);
    void setAdConfig(Marker adMap);
}
