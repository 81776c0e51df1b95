package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.listener.AdListener;

/** Holds a loaded view ad and the listener its outcome goes to. */
public abstract class UnifiedAdHolder {
    protected AdListener listener;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Lets go of the listener; the ad is done. */
    public void destroy() {
        listener = null;
    }
}
