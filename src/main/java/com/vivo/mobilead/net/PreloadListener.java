package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/** The outcome of a material preload. */
public interface PreloadListener {
    void onSuccess();

    /**
     * A failed preload, with the error that stopped it.
     */
    void onFailed(AdError error);
}
