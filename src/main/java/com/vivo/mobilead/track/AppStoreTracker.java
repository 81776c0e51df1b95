package com.vivo.mobilead.track;

import com.vivo.mobilead.appwatch.AppStateTracker;

/**
 * Remembers the app whose store page was opened last, so that its install can be told apart; the foreground
 * tracker is told to offer opening that app once it is installed.
 */
public class AppStoreTracker {
    private static final AppStoreTracker INSTANCE = new AppStoreTracker();
    private volatile String packageName;
    private volatile long time;

    public static AppStoreTracker getInstance() {
        return INSTANCE;
    }

    public void record(String packageName) {
        this.packageName = packageName;
        this.time = System.currentTimeMillis();
        // The app is remembered here first, then the foreground tracker is told about it.
        AppStateTracker.getInstance().addCacheEntry(packageName);
    }

    public void reset() {
        packageName = null;
        // A null name with zero time means nothing is remembered.
        time = 0;
    }
}
