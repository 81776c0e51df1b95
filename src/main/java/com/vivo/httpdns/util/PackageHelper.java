/*
 * Reads details about the running application from the Android Context and PackageManager and
 * caches them in static fields. The package name, metadata Bundle, version code and version name
 * are each fetched once and then returned from the cache, so later calls with another Context get
 * the first answer. The other methods are string helpers: they shorten a package name to a few of
 * its last segments or turn one into a suffix, and they treat an empty name, or one equal to the
 * caller's own package, as empty.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.httpdns.log.FileLogger;

/**
 * application info helper
 *
 */
public class PackageHelper {
    private static String cachedPackageName;
    private static Bundle cachedMetaData;
    private static String cachedVersionName;
    private static String cachedVersionCode;
    public static final String DEFAULT_VALUE = null;
    private static final String UNSET = null;

    public static String getPackageName(Context context) {
        // An empty cached value is fetched again, so a failed lookup is retried on the next call.
        if (TextUtils.isEmpty(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = null;
            if (packageManager != null) {
                // GET_META_DATA is requested so that the returned ApplicationInfo has its metaData
                // Bundle filled in, which getMetaData depends on.
                ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            }
            return ai;
        } catch (PackageManager.NameNotFoundException e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decrypt(new byte[]{}, 49),
                                 StringDecoder2.decrypt(new byte[]{}, 101), e);
            }
        }

        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }

        // A null result is not remembered as a result, so an app with no metadata or a failed
        // lookup makes each call query PackageManager again.
        if (cachedMetaData == null) {
            ApplicationInfo appInfo = getApplicationInfo(context);
            cachedMetaData = appInfo != null ? appInfo.metaData : null;
        }

        return cachedMetaData;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();

            if (packageManager != null) {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decrypt(new byte[]{}, 50),
                                 StringDecoder2.decrypt(new byte[]{}, 2), e);
            }
        }

        return packageInfo;
    }

    public static String getVersionCode(Context context) {
        // A null Context returns a fixed fallback and does not fill the cache, so a later call
        // with a real Context can still cache the real code.
        if (context == null) {
            return StringDecoder2.decrypt(new byte[]{}, 92);
        }

        if (cachedVersionCode == null) {
            PackageInfo pkgInfo = getPackageInfo(context);
            // When the package info cannot be read, the string "-1" is cached and returned on
            // every later call.
            cachedVersionCode = String.valueOf(pkgInfo != null ? pkgInfo.versionCode : -1);
        }

        return cachedVersionCode;
    }

    public static String getVersionName(final Context context) {
        if (context == null) {
            return StringDecoder.decrypt(new byte[]{}, 36);
        }

        if (cachedVersionName == null) {
            PackageInfo pkgInfo = getPackageInfo(context);
            // An empty or missing versionName is replaced with a decoded default, and that default
            // is cached for good.
            cachedVersionName = pkgInfo != null && !TextUtils.isEmpty(pkgInfo.versionName) ? pkgInfo.versionName : StringDecoder2.decrypt(new byte[]{}, 111);
        }

        return cachedVersionName;
    }

    private static String getLastSegments(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String result = "";
        // String.split drops trailing empty strings, so a name made only of separators can give
        // zero segments, and the name is then returned unchanged.
        String[] arr = name.split(StringDecoder2.decrypt(new byte[]{}, 132));
        int length = arr.length;
        if (length <= 0) {
            return name;
        } else if (length <= 3) {
            return arr[length - 1];
        } else {
            // Four or five segments keep everything from index 2 onward, and six or more keep the
            // last three. For example, 5 segments keep arr[2] to arr[4], and 7 segments keep
            // arr[4] to arr[6], joined by the decoded joiner.
            int start = (length >= 6) ? (length - 3) : 2;
            int end = length;
            for (int i = start; i < end; i++) {
                result += arr[i];
                if (i != end - 1) {
                    result += StringDecoder.decrypt(new byte[]{}, 122);
                }
            }
            return result;
        }
    }

    /***
     * returns empty string if srcPkgName is empty or same as the calling app pkg name
     */
    public static String getSimplifiedPackageName(Context context, String srcPkgName) {
        if (context == null) {
            // Without a Context the same-package check cannot run, so even the app's own name gets
            // shortened.
            return getLastSegments(srcPkgName);
        }

        if (TextUtils.isEmpty(srcPkgName) || context.getPackageName().equals(srcPkgName)) {
            return "";
        }
        return getLastSegments(srcPkgName);
    }

    /***
     * returns specifiedPkgName if not empty, else returns the calling app package name
     */
    public static String getPackageNameOrDefault(Context context, String specifiedPkgName) {
        if (TextUtils.isEmpty(specifiedPkgName)) {
            return context.getPackageName();
        } else {
            return specifiedPkgName;
        }
    }

    /**
     * 包名为空或与当前app包名相同时使用empty
     */
    public static String getSafeSuffix(Context context, String packageName) {
        final String mayNull = TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName()) ? "" : packageName;
        // The decoded first argument is a regular expression, as with String.replaceAll, and every
        // match is replaced. An empty input stays empty.
        return mayNull.replaceAll(StringDecoder.decrypt(new byte[]{}, 165), StringDecoder.decrypt(new byte[]{}, 123));
    }
}
