// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves. An ad service is not rebuilt:
// every load answers with no ad.
package com.kwad.sdk.api;

import java.util.Collections;

public class KsLoadManager {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(java.util.List<KsFeedAd> list);
    }

    /** No ad: the listener gets an empty list. */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (listener != null) {
            listener.onFeedAdLoad(Collections.<KsFeedAd>emptyList());
        }
    }
}
