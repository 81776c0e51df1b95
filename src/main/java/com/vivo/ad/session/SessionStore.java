/*
 * Reads and writes session state in one SharedPreferences file: an ID, saved times, a TTL and a
 * refresh interval in seconds, and the timing values from the config response. Reads fall back to
 * fixed defaults when a key is absent. Writes go through apply, so they reach disk asynchronously.
 */
package com.vivo.ad.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SessionStore {
    @NonNull
    private SharedPreferences prefs;

    private SessionStore(@NonNull SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    /**
     * A null preferences argument falls back to the shared instance from PrefsProvider; the
     * Context is used only in that case.
     */
    public static SessionStore create(Context context, @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            sharedPreferences = PrefsProvider.getPrefs(context);
        }
        return new SessionStore(sharedPreferences);
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    public long getRefreshInterval() {
        // Defaults to 14400 seconds (4 hours) when unset.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 15), 14400L);
    }

    @Nullable
    public String getStoredId() {
        return getPrefs().getString(StringDecoder2.decode(new byte[]{}, 27), null);
    }

    public long getSavedTime() {
        return getPrefs().getLong(StringDecoder.decryptString(new byte[]{}, 20), 0L);
    }

    /**
     * Writes only positive values and skips the edit entirely when neither is positive; for
     * example (0, 900) stores just the second value and leaves the first key as it was.
     */
    public void saveTimings(long tMin, long tMax) {
        if (tMin <= 0 && tMax <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (tMin > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 205), tMin);
        }
        if (tMax > 0) {
            editor.putLong(StringDecoder2.decode(new byte[]{}, 137), tMax);
        }
        editor.apply();
    }

    public void saveTimestamp(long timestamp) {
        getPrefs().edit().putLong(StringDecoder2.decode(new byte[]{}, 106), timestamp).apply();
    }

    public long getTtl() {
        // Defaults to 28800 seconds (8 hours), twice the default refresh interval.
        return getPrefs().getLong(StringDecoder2.decode(new byte[]{}, 193), 28800L);
    }

    /**
     * Both values go through one editor, so they are committed together.
     */
    public void saveSession(String sessionId, long timestamp) {
        getPrefs().edit().putString(StringDecoder2.decode(new byte[]{}, 15), sessionId).putLong(StringDecoder2.decode(new byte[]{}, 212), timestamp).apply();
    }
}
