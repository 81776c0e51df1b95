/*
 * Keeps one record of the installed plugin as JSON in a private preferences file, reached through
 * a lazily created process-wide instance. save writes the record and getLocalUpdateInfo reads it
 * back as stored. getUpdateInfo accepts the record only when the APK it points to still exists.
 */
package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/** The installed plugin's record. */
public class PluginManager {
    private static final String PREFS = "union_sdk_plugin";
    private static final String KEY_INFO = "update_info";
    private static final String KEY_IGNORED = "ignored_update";
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        // Using the application context's preferences keeps the singleton from holding on to
        // whatever context was passed in.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    public void save(UpdateInfo info) {
        // apply writes to disk in the background; later reads through the same preferences already
        // see the new value.
        prefs.edit().putString(KEY_INFO, UpdateInfo.toJson(info)).apply();
    }

    public UpdateInfo getLocalUpdateInfo() {
        String json = prefs.getString(KEY_INFO, null);
        return json == null ? null : UpdateInfo.fromJson(json);
    }

    /** The installed plugin to load: its record, when its APK (kept in versionName) is still there. */
    public UpdateInfo getUpdateInfo() {
        UpdateInfo info = getLocalUpdateInfo();
        // A record with no path, or whose file is gone, counts as no plugin.
        if (info == null || TextUtils.isEmpty(info.versionName) || !new File(info.versionName).exists()) {
            return null;
        }
        return info;
    }

    public boolean isUpdateIgnored(String title) {
        // False for a null title or when no ignored title is stored.
        return title != null && title.equals(prefs.getString(KEY_IGNORED, null));
    }
}
