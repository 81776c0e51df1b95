// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. An ad service is
// not rebuilt: every load answers with no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** The stand-in's own version name; it matches no real SDK version. */
    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
