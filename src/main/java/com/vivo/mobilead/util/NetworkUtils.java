/*
 * Turns the device's current connection into an integer code. The code is 0 when no active network
 * is connected and 100, 101 or 102 for three specific connection types. It is 2 to 5 for grouped
 * telephony network types and 1 for anything else or on failure. isNoNetwork and
 * isNetworkAvailable both reduce that code to a test against 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NetworkUtils {
    /**
     * A null context yields 0, which both boolean helpers read as no network.
     */
    public static int getNetworkType2(Context context) {
        if (context != null) {
            return resolveNetworkType(context);
        }
        return 0;
    }

    private static int resolveNetworkType(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 44));
            if (connMgr == null) {
                return 0;
            }
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            // A missing active network, or one that is not connected, counts as offline.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return 0;
            }
            if (activeNetworkInfo.getType() == 1) {
                return 100;
            }
            if (activeNetworkInfo.getType() == 9) {
                return 101;
            }
            if (activeNetworkInfo.getType() == 7) {
                return 102;
            }
            // Only this connection type consults the telephony network type; any other unmatched
            // type falls through to 1.
            if (activeNetworkInfo.getType() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decryptString(new byte[]{}, 130));
                // Telephony network types are grouped into codes 2, 3, 4 and 5; for example a
                // reported 13 returns 4 and 20 returns 5.
                switch (telephonyManager.getNetworkType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                    case 18:
                    case 19:
                        return 4;
                    case 20:
                        return 5;
                    default:
                        // Unlisted telephony types fall back to the subtype name: three specific
                        // names map to 3 and any other name maps to 1.
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 59)) || subtypeName.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 224)) || subtypeName.equalsIgnoreCase(StringDecoder.decryptString(new byte[]{}, 96))) {
                            return 3;
                        }
                        return 1;
                }
            }
            return 1;
        } catch (Exception e) {
            LogUtil.logWarn(StringDecoder2.decode(new byte[]{}, 41), "" + e.getMessage());
            return 1;
        }
    }

    public static boolean isNoNetwork(Context context) {
        if (getNetworkType2(context) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (getNetworkType2(context) != 0) {
            return true;
        }
        return false;
    }
}
