/*
 * Decides whether the stored session ID is still usable by comparing the seconds since its saved
 * time with two limits read from SessionStore. With no ID, or past the TTL, it starts a new
 * session; past the refresh interval it keeps the ID but saves the current time; otherwise it
 * returns the ID unchanged.
 */
package com.vivo.ad.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class SessionManager {
    /**
     * Synchronized on the class, so concurrent callers of this method are handled one at a time
     * and cannot both start a new session here.
     */
    public static synchronized String getSessionId(Context context, SharedPreferences prefs) {
        SessionStore store = SessionStore.create(context, prefs);
        long now = System.currentTimeMillis();
        String id = store.getStoredId();
        long savedTs = store.getSavedTime();
        // Math.abs also counts a clock moved backwards as elapsed time; with the default limits, 5
        // hours (18000 s) passes the 14400 s refresh interval but not the 28800 s TTL, so only the
        // timestamp is updated.
        long dtSec = Math.abs(now - savedTs) / 1000;
        // A missing saved time reads as 0, so dtSec is close to the whole epoch in seconds and
        // exceeds any ordinary TTL.
        if (TextUtils.isEmpty(id) || dtSec > store.getTtl()) {
            String sid = ConfigSync.startSession(context, store, now);
            if (Logger.debug) {
                String msg = StringDecoder2.decode(new byte[]{}, 125) + sid + StringDecoder.decryptString(new byte[]{}, 248) + savedTs + StringDecoder2.decode(new byte[]{}, 65) + store.getTtl();
                String tag = StringDecoder.decryptString(new byte[]{}, 128);
                Logger.info(tag, msg);
            }
            return sid;
        }
        if (dtSec > store.getRefreshInterval()) {
            store.saveTimestamp(now);
            if (Logger.debug) {
                String msg2 = StringDecoder2.decode(new byte[]{}, 14) + id + StringDecoder2.decode(new byte[]{}, 47) + savedTs + StringDecoder.decryptString(new byte[]{}, 156) + store.getRefreshInterval();
                String tag2 = StringDecoder.decryptString(new byte[]{}, 201);
                Logger.info(tag2, msg2);
            }
            return id;
        }
        if (Logger.debug) {
            String msg3 = StringDecoder2.decode(new byte[]{}, 168) + id + StringDecoder2.decode(new byte[]{}, 149) + savedTs + StringDecoder2.decode(new byte[]{}, 29) + store.getRefreshInterval();
            Logger.info(StringDecoder.decryptString(new byte[]{}, 76), msg3);
        }
        return id;
    }
}
