package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's stored settings: masks and times kept in preferences, and the values the server hands down. */
public class AdManager {
    private static final String PREFS = "com.vivo.mobilead.manager.AdManager";
    private static final String KEY_LAST_UPDATE = "lastUpdateTime";
    private static final AdManager INSTANCE = new AdManager();

    /**
     * -1 until setConfigTimestamp is called; pageSize and volume stay 0 until they are set.
     */
    private volatile long configTimestamp = -1L;
    private volatile int pageSize;
    private volatile int volume;
    /**
     * ~0 sets every bit, so every kind of report is on before the server's mask arrives.
     */
    private volatile int adFlags = ~0;
    private volatile boolean enabled = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The SDK's preferences; null before the SDK is started. */
    public static SharedPreferences getPreferences() {
        Context context = AdManager2.getInstance().getContext();
        // Null until AdManager2.init has stored a context; the methods below fall back to their
        // defaults then.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = getPreferences();
        // Before init, reads return def and the writes below are dropped.
        return sp == null ? def : sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            // apply() writes to disk in the background; a read right after still sees the new
            // value in memory.
            sp.edit().putInt(key, value).apply();
        }
    }

    public long getLastUpdateTime() {
        SharedPreferences sp = getPreferences();
        // 0 both before init and before the first setLastUpdateTime.
        return sp == null ? 0L : sp.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        SharedPreferences sp = getPreferences();
        if (sp != null) {
            sp.edit().putLong(KEY_LAST_UPDATE, time).apply();
        }
    }

    /** The report switches, one bit a kind of report; all on until the server says otherwise. */
    public int getAdFlags() {
        return adFlags;
    }

    /** The advertising id the SDK keeps itself; none is kept on this host. */
    public String getAdid() {
        return "";
    }

    /** The IMEI the host handed in; none is handed in on this host. */
    public String getStoredImei() {
        return "";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConfigTimestamp(long configTimestamp) {
        this.configTimestamp = configTimestamp;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
