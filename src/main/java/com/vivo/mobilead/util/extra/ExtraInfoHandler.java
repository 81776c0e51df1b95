package com.vivo.mobilead.util.extra;

/** Keeps the extra info the store page was opened with, for the report of the install that follows. */
public class ExtraInfoHandler {
    private static final ExtraInfoHandler INSTANCE = new ExtraInfoHandler();
    private volatile String extraInfo;

    public static ExtraInfoHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier value; the field is volatile, so a read on another thread sees the
     * latest one.
     */
    public void handle(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
