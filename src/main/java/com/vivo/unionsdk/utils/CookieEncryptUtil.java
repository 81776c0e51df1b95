/*
 * Stores each app key's cookie Base64-encoded in a private preferences file and decodes it on
 * read. The app key used last is recorded in the same file.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The account cookies kept per app key in the app's private store, encoded. */
public class CookieEncryptUtil {
    private static final String PREFS = "union_sdk_cookies";
    private static final String KEY_LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean encrypt(Context context, String appKey, String cookie) {
        String encoded = Base64.encodeToString(cookie.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // commit writes synchronously and reports whether the write succeeded, and that result is
        // returned.
        return prefs(context).edit().putString(appKey, encoded).commit();
    }

    public static String decrypt(Context context, String appKey) {
        String encoded = prefs(context).getString(appKey, null);
        if (encoded == null) {
            return null;
        }
        // Reverses encrypt: Base64 without line wraps is decoded back to UTF-8 text.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String appKey) {
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, appKey).apply();
    }
}
