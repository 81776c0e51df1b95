package com.vivo.mobilead.unified.exitFloat;

/** Whether the exit float ad may be shown; the ad server turns it off with its answer's code. */
public class ExitFloatManager {
    private static final ExitFloatManager INSTANCE = new ExitFloatManager();
    /**
     * volatile so a change made on one thread is seen by others. Showing is allowed until it is
     * turned off.
     */
    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
