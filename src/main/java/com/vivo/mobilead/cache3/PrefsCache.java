/*
 * Lazily creates one shared wrapper around a private SharedPreferences file, opened through the
 * context held by AdManager2. If that context is null when the instance is first built, prefs
 * stays null for the singleton's whole life, so put and clearPending do nothing and get returns an
 * empty string.
 */
package com.vivo.mobilead.cache3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class PrefsCache {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile PrefsCache instance;
    private SharedPreferences prefs;

    private PrefsCache() {
        if (AdManager2.getInstance().getContext() != null) {
            prefs = AdManager2.getInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[] {}, 62), Context.MODE_PRIVATE);
        }
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        if (prefs == null) {
            return;
        }
        // commit writes synchronously and blocks the caller until the value is stored.
        prefs.edit().putString(key, value).commit();
    }

    public String get(String key) {
        String result = "";
        if (prefs == null) {
            return result;
        }
        return prefs.getString(key, "");
    }

    public void clearPending() {
        if (prefs == null) {
            return;
        }
        String pendingS = prefs.getString(StringDecoder.decryptString(new byte[] {}, 29), "");
        // The entry is set to an empty string rather than removed, so later reads of that key
        // through get also return an empty string.
        if(!TextUtils.isEmpty(pendingS))
            prefs.edit().putString(StringDecoder.decryptString(new byte[] {}, 232), "").commit();
    }
}
