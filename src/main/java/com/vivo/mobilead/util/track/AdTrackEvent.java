package com.vivo.mobilead.util.track;

import com.vivo.ad.model.AdInfo;

/** A tracked moment of an ad after its click (the viewer back on the ad page), with its time. */
public class AdTrackEvent {
    public final AdInfo adInfo;
    public final long time;

    public AdTrackEvent(AdInfo adInfo, long time) {
        this.adInfo = adInfo;
        this.time = time;
    }
}
