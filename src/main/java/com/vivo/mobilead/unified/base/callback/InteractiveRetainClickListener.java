package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequestParams;

/** InteractiveRetainCallback under the interactive reward page's name for it. */
public abstract class InteractiveRetainClickListener implements InteractiveRetainCallback {
    public abstract void onClick(AdRequestParams params, int action);

    /**
     * Forwards the arguments unchanged, so action holds the same event code (503 to 505).
     */
    @Override
    public void onInteractiveRetainClick(AdRequestParams requestParams, int eventType) {
        onClick(requestParams, eventType);
    }
}
