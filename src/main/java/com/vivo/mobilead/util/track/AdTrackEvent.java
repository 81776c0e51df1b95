package com.vivo.mobilead.util.track;

/** A tracked moment of an ad after its click (the viewer back on the ad page), with its time. */
public class AdTrackEvent {
    /**
     * Milliseconds since the epoch, as taken in AdTrackHelper.track.
     */
    public final long time;

    public AdTrackEvent(long time) {
        this.time = time;
    }
}
