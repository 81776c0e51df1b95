package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** Results and events of a native ad request. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> responses);

    /**
     * Called at most once per response; NativeResponse guards it with its shown flag.
     */
    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onNoAD(AdError error);
}
