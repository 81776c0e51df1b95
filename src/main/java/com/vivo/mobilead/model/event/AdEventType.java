package com.vivo.mobilead.model.event;

/** The kinds of ad events that tracking URLs are sent for; the code matches the event type in the ad data. */
public enum AdEventType {
    SHOW(1),
    CLICK(2),
    VIDEO_START(3),
    VIDEO_COMPLETE(4),
    EXTRA(5);

    /** Exposure is the ad being shown. */
    public static final AdEventType EXPOSURE = SHOW;

    /**
     * EXPOSURE is an alias, not a sixth constant: values() still lists five, and EXPOSURE == SHOW.
     */
    private final int code;

    AdEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
