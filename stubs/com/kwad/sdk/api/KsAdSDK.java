// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves. An ad service is not rebuilt:
// every load answers with no ad.
package com.kwad.sdk.api;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** The stand-in's own version name; it matches no real SDK version. */
    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
