package com.vivo.mobilead.net;

import com.vivo.mobilead.model.AdConfig;

/** The outcome of a config fetch. */
public interface FetchCallback {
    /**
     * A fetched configuration; onFailed carries the SDK's code and message instead.
     */
    void onSuccess(AdConfig config);

    void onFailed(int code, String message);
}
