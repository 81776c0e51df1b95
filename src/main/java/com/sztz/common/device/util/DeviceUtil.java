/*
 * Reads the screen width in pixels from the given context's display metrics; getInstance builds a
 * new wrapper on every call instead of caching one.
 */
package com.sztz.common.device.util;

import android.content.Context;

// Screen facts of the device.
public class DeviceUtil {
    public final Context context;

    public DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context) {
        return new DeviceUtil(context);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
