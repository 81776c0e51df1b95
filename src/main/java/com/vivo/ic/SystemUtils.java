package com.vivo.ic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Facts about the phone the SDK runs on. */
public class SystemUtils {
    private static final String MAKER = "vivo";

    /** True on the SDK maker's own phones, where its system services (HTTP DNS, app store, installer) exist. */
    public static boolean isVivoPhone() {
        // A match on either the manufacturer or the brand is enough, and case is ignored.
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }

    /** The IMEI where the app may read it; empty otherwise. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service, a null id or any exception, such as a denied
            // permission, all give the empty string.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
