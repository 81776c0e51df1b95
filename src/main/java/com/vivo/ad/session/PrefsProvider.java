/*
 * Hands out one process-wide SharedPreferences instance, opened on first request under
 * double-checked locking; later calls ignore their Context and return the same object.
 */
package com.vivo.ad.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.crypto.strings.StringDecoder2;

public class PrefsProvider {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (PrefsProvider.class) {
                if (prefs == null) {
                    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
                    prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 198), 0);
                }
            }
        }
        return prefs;
    }
}
