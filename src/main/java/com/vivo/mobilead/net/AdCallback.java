package com.vivo.mobilead.net;

import com.vivo.ad.model.AdInfo;

import java.util.List;

/** The outcome of an ad request. */
public interface AdCallback {
    void onSuccess(List<AdInfo> ads);

    /**
     * A failed request, with the SDK's error code and its message.
     */
    void onFailed(int code, String message);
}
