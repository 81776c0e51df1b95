package com.vivo.mobilead.manager;

/** The SDK's server-set switches; all off until a config turns them on. */
public class AdSwitchManager {
    private static final AdSwitchManager INSTANCE = new AdSwitchManager();
    /**
     * The field is private and has no setter, so isAutoInstall always returns false.
     */
    private volatile boolean autoInstall;

    public static AdSwitchManager getInstance() {
        return INSTANCE;
    }

    /** Whether a finished download is handed to the installer without the user's tap. */
    public boolean isAutoInstall() {
        return autoInstall;
    }
}
