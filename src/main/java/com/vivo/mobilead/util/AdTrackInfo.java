package com.vivo.mobilead.util;

/** The ids an ad's load, show and click reports carry. */
public class AdTrackInfo {

    /**
     * Set once in the constructor; nulls are kept as given.
     */
    public final String positionId;
    public final String requestId;
    public final String sourceAppend;

    public AdTrackInfo(String positionId, String requestId, String sourceAppend) {
        this.positionId = positionId;
        this.requestId = requestId;
        this.sourceAppend = sourceAppend;
    }
}
