package com.vivo.mobilead.antifraud.control;

/** The run-time switch that turns the id polling off; nothing in the program turns it on. */
public final class RuntimeSwitch {
    private static volatile boolean disabled;

    private RuntimeSwitch() {
    }

    /**
     * Starts false, and this class never changes it.
     */
    public static boolean isDisabled() {
        return disabled;
    }
}
