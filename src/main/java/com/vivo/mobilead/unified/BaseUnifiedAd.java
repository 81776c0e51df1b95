package com.vivo.mobilead.unified;

import com.vivo.mobilead.listener.AdListener;

/** An ad of the unified API; it reports its source's load outcome to its listener. */
public abstract class BaseUnifiedAd {
    protected AdListener listener;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listener; the ad is done. */
    public void release() {
        listener = null;
    }
}
