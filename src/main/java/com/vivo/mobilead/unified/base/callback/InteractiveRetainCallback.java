package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequestParams;

/** The retain dialog's buttons (events 503 to 505) on an interactive ad. */
public interface InteractiveRetainCallback {
    /**
     * eventType is the code of the button pressed, from 503 to 505.
     */
    void onInteractiveRetainClick(AdRequestParams requestParams, int eventType);
}
