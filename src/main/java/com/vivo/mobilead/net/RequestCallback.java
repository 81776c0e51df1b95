package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** The outcome of a prefetch made for an ad. */
public interface RequestCallback {
    void onSuccess();

    /**
     * The prefetch failed; the error says why.
     */
    void onError(AdError error);
}
