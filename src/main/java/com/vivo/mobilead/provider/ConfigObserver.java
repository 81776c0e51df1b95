/*
 * Watches a content URI and, on each change notification, asks its ConfigStore to queue a fresh
 * query for its stored type and argument on the store's worker thread. With no owner set it only
 * logs an error.
 */
package com.vivo.mobilead.provider;

import android.database.ContentObserver;

import app.crypto.strings.oOOO0o0_2;

public class ConfigObserver
        extends ContentObserver {
    private ConfigStore owner;
    private int type;
    private String val;

    public ConfigObserver(ConfigStore store, int type, String value) {
        // A null Handler makes onChange run directly on the thread that delivers the notification
        // rather than on a looper.
        super(null);
        this.owner = store;
        this.type = type;
        val = value;
    }

    @Override
    public void onChange(boolean selfChange) {
        ConfigStore owner = this.owner;
        if (owner != null) {
            owner.postMessage(type, val);
        } else {
            AdLogger.logError(oOOO0o0_2.oOOO0o0(new byte[]{}, 6), oOOO0o0_2.oOOO0o0(new byte[]{}, 227));
        }
    }

}
