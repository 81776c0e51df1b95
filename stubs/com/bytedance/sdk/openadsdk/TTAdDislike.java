// Stand-in for the Pangle (Toutiao) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. An ad service is
// not rebuilt: every load answers with no ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
