// Stand-in for the Umeng analytics SDK (com.umeng): the device ids it reads, from the platform.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps can't read the MAC address since Android 6; the platform answers with this fixed value. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }
}
