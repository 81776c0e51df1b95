/*
 * Static queries about the device and app: screen-size class, active network label, resource ids,
 * manifest meta-data, a decimal division helper and a fullscreen UI switch. The methods are
 * independent except that getStatusBarResId builds on getResourceId. Most of them return "" or 0
 * on a null context or a failed lookup instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.math.BigDecimal;

public final class DeviceInfo {
    public static boolean isTablet(Context context) {
        // Mask 15 keeps the screen-size bits of screenLayout. Values 3 (large) and 4 (xlarge)
        // count as a tablet, while 1 (small) and 2 (normal) do not.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    public static String getNetworkType(Context context) {
        if (context != null) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[0], 15))).getActiveNetworkInfo();
            // Falls through to "" when no network is connected or connecting.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                if (activeNetworkInfo.getTypeName().toLowerCase().equals(StringDecoder2.decode(new byte[0], 148))) {
                    return StringDecoder2.decode(new byte[0], 246);
                }
                String defaultType = StringDecoder.decryptString(new byte[0], 89);
                // getSubtype returns a TelephonyManager network-type code. Each listed code has
                // its own decoded label, and every other code, such as 0 or 4, gets defaultType.
                switch (activeNetworkInfo.getSubtype()) {
                    case 3:
                        return StringDecoder2.decode(new byte[0], 212);
                    case 5:
                        return StringDecoder2.decode(new byte[0], 41);
                    case 6:
                        return StringDecoder.decryptString(new byte[0], 250);
                    case 7:
                        return StringDecoder.decryptString(new byte[0], 91);
                    case 8:
                        return StringDecoder2.decode(new byte[0], 52);
                    case 9:
                        return StringDecoder2.decode(new byte[0], 161);
                    case 10:
                        return StringDecoder.decryptString(new byte[0], 169);
                    case 12:
                        return StringDecoder.decryptString(new byte[0], 247);
                    case 13:
                        return StringDecoder.decryptString(new byte[0], 214);
                    case 14:
                        return StringDecoder.decryptString(new byte[0], 72);
                    case 15:
                        return StringDecoder.decryptString(new byte[0], 218);
                    default:
                        return defaultType;
                }
            }
        }
        return "";
    }

    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getResourcesForApplication(context.getPackageName())
                        .getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // getIdentifier also returns 0 when no resource matches, so 0 means not found in
                // every case.
                return 0;
            }
        }
        return 0;
    }

    public static int getStatusBarResId(Context context) {
        return context != null ? getResourceId(context, StringDecoder2.decode(new byte[0], 228), StringDecoder.decryptString(new byte[0], 205)) : 0;
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            // Flag 128 is GET_META_DATA; without it metaData is not filled. A missing bundle
            // throws, which the catch turns into the "" default.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (applicationInfo.metaData.get(key) != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Appending to "" turns any meta-data type into text, so an integer 42 becomes
                // "42".
                stringBuilder.append(value);
                stringBuilder.append(applicationInfo.metaData.get(key));
                value = stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static double divide2(double dividend, double divisor, int scale) {
        // Double.toString keeps the decimal text, so 0.1 is not expanded to its binary value.
        // Rounding mode 4 is ROUND_HALF_UP, so divide2(2, 3, 2) gives 0.67. A zero divisor throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(dividend)).divide(new BigDecimal(Double.toString(divisor)), scale, 4).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 5894 is 0x1706, which combines LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION,
            // LAYOUT_FULLSCREEN, HIDE_NAVIGATION, FULLSCREEN and IMMERSIVE_STICKY.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
