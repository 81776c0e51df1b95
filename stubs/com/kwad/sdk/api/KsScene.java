// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves. An ad service is not rebuilt:
// every load answers with no ad.
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder setBidResponseV2(String bidResponseV2) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
