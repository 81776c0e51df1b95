package com.vivo.ad.model;

/** How one ad source serves a position: the share of requests it takes (ratio, 0..1) and its weight. */
public class AdUnitConfig {
    public int sourceId;
    public String positionId;
    public float ratio;
    public float weight;

    /** A source that takes a share of the requests. */
    public boolean isAvailable() {
        // Both values must be positive; a zero in either excludes the source.
        return ratio > 0 && weight > 0;
    }
}
