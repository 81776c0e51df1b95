package com.vivo.mobilead.net;

import com.vivo.ad.model.AdInfo;

import java.util.List;

/** The outcome of an ad request. */
public interface AdCallback {
    void onAdLoaded(List<AdInfo> ads);

    void onAdFailed(int code, String message);
}
