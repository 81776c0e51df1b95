/*
 * Contract for ad views: bind a host, show, handle clicks, report closing.
 */
package ad.view.base;

import ad.manager.AdViewHost;

public interface AdEventHandler {

    void setCloseListener(CloseListener closeListener);

    void show();

    void onClick();

    void bindAd(AdViewHost adViewHost);

}
