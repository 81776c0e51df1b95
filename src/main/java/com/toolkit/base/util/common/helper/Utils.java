package com.toolkit.base.util.common.helper;

/** The clock that the request counters measure their windows with. */
public final class Utils {
    private Utils() {
    }

    public static long currentTime() {
        // This is wall-clock time, so counter windows shift if the device clock is changed.
        return System.currentTimeMillis();
    }
}
