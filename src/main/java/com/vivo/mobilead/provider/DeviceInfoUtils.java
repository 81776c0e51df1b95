package com.vivo.mobilead.provider;

import android.content.Context;

/** The device ids the phone maker's id provider hands out, read through {@link ConfigStore}; null when it is off. */
public class DeviceInfoUtils {

    public static String getOaid(Context context) {
        // Each call asks tryGetInstance again; a null store means the provider is off, and the
        // result is null.
        ConfigStore store = ConfigStore.tryGetInstance(context);
        return store == null ? null : store.loadPrimaryValue();
    }

    public static String getVaid(Context context) {
        ConfigStore store = ConfigStore.tryGetInstance(context);
        return store == null ? null : store.loadSecondaryValue();
    }

    public static String getTrackingValue(Context context) {
        ConfigStore store = ConfigStore.tryGetInstance(context);
        return store == null ? null : store.loadExtraValue();
    }
}
