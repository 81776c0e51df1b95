// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. An ad service is
// not rebuilt: every load answers with no ad.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
