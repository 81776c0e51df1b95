/*
 * Declares seven void calls, of which only setBridge and setAdUnit take arguments, a Logger and a
 * string.
 */
package app.analytics.spi;

import app.sdk.core.plugin.analytics.listeners.Logger;

/** Facade for interstitial ad lifecycle. */
public interface InterstitialController {
    void preload();
    void show();
    void cancel();
    void init();
    void setBridge(Logger bridge);
    void setAdUnit(String adUnit);
    void destroy();
}
