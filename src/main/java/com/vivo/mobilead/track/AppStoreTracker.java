package com.vivo.mobilead.track;

/** Remembers the app whose store page was opened last, so that its install can be told apart. */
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
    }

    public void reset() {
        packageName = null;
        time = 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }
}
