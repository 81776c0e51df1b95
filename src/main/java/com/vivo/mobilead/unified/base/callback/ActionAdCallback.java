package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequestParams;

/** AdCallback with the clicks of the reward bar and of the retain dialog's action buttons. */
public interface ActionAdCallback extends AdCallback {
    void onBottomClick(AdRequestParams requestParams);

    void onBottomAction(AdRequestParams requestParams, int type);

    /**
     * eventType is the dialog button's event code, such as 503 for the ad's action or 505 for its
     * details.
     */
    void onCtaClick(AdRequestParams requestParams, int eventType);

    void onCtaDetailClick(AdRequestParams requestParams, int eventType);
}
