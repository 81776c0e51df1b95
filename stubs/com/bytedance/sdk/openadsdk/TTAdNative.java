// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. An ad service is
// not rebuilt: every load answers with no ad.
package com.bytedance.sdk.openadsdk;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /** No ad: the listener gets an empty list. */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // Answers at once, on the caller's thread.
        if (listener != null) {
            listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>emptyList());
        }
    }
}
