/*
 * Static helpers that check the app's own manifest through PackageManager. checkActivity resolves
 * an explicit intent for a class in the app's package. checkPermissions goes through
 * RequiredPermissions and requires each one to appear in the manifest's requested permissions.
 * Both throw IllegalStateException on a miss.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ManifestUtils {

    private static String tag = "CheckManifestUtils";

    public static boolean checkActivity(Context context, String activityFullName) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        // The component is explicit and in the app's own package, so it resolves only if that
        // activity is declared in the app's manifest.
        intent.setClassName(context.getPackageName(), activityFullName);
        ResolveInfo ri = packageManager.resolveActivity(intent, 0);
        if (ri == null) {
            Log.i(tag, activityFullName + StringDecoder2.decode(new byte[]{}, 235));
            throw new IllegalStateException(
                    StringDecoder2.decode(new byte[]{}, 115) + activityFullName + StringDecoder.decryptString(new byte[]{}, 236));
        }

        // Always true on return, since a miss throws.
        return true;
    }

    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String appPackage = context.getPackageName();
        Boolean isPermit;
        // The first missing permission throws, and the permissions after it are not checked.
        for (String permission : RequiredPermissions.permissions) {
            boolean hasPermission = hasPermission(permission, context);
            if (!hasPermission) {
                LogUtil.logDebug(tag, StringDecoder2.decode(new byte[]{}, 6));
                throw new IllegalStateException(
                        StringDecoder2.decode(new byte[]{}, 86) + permission + StringDecoder.decryptString(new byte[]{}, 24));
            }
            // On API 23 and above, checkPermission returning -1 (PERMISSION_DENIED) means the
            // permission is declared but not granted; this is only logged, never thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isPermit = -1 == pm.checkPermission(permission, appPackage);
                if (isPermit) {
                    LogUtil.logDebug(tag, StringDecoder2.decode(new byte[]{}, 102) + permission);
                }
            }
        }
    }

    /**
     * A linear search of requestedPermissions; a null array, a lookup exception or no match all
     * give false.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String appPackage = context.getPackageName();
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            PackageInfo packageInfo = pm.getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (null != permissions) {
                for (String permission0 : permissions) {
                    if (permission0.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
