/*
 * Lists installed non-system package names, reports whether single packages are installed, and
 * records when app-list data was last refreshed. getPackageState lazily creates one shared
 * InstalledPackageCache that keeps up to ten name-to-state results. The refresh time is a static
 * field mirrored into AdManager, and reads fall back to AdManager while the field is 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.mobilead.manager.AdManager;

public class AdPackageHelper {

    private static long lastUpdateTime = 0L;
    private static InstalledPackageCache packageCache;

    /**
    * 	获取已安装的非系统应用，最多300个。
     *
     * @param context Android上下文，主要用于PackageManager
     * @return 包名列表字符串
    * */
    public static String getNonSystemPackageNames(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Any exception, including one from a null applicationInfo, ends the scan but keeps
            // the names already appended.
            List<PackageInfo> installedPackages = packageManager
                    .getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            if (installedPackages != null && installedPackages.size() > 0) {
                int count = 0;
                for (int i = 0; i < installedPackages.size(); i ++) {
                    // Only accepted packages raise count, so at most 300 names are appended.
                    if (count >= 300) break;
                    PackageInfo installedApp = installedPackages.get(i);
                    // FLAG_SYSTEM is a single bit, so the masked value is 0 exactly for non-system
                    // apps.
                    if (installedApp != null && (installedApp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !TextUtils.isEmpty(installedApp.packageName)) {
                        count ++;
                        if (sb.length() == 0) {
                            sb.append(StringDecoder.decryptString(new byte[]{}, 204));
                        }
                        sb.append(installedApp.packageName);
                        sb.append(StringDecoder2.decode(new byte[]{114}, 94));
                    }
                }
            }
        } catch (Exception e2) {
        }
        // Replaces the last character, which was written after the final name; an empty result
        // stays empty.
        if (sb.length() > 1) {
            sb.replace(sb.length()-1, sb.length(), StringDecoder2.decode(new byte[]{62}, 67));
        }
        return sb.toString();
    }

    public static boolean isSwitchOn() {
        return PrivacyConfig.getInstance().canUseAppList();
    }

    /**
     * 3,600,000 ms is one hour; a stored time of 0 makes the gap the whole epoch time, so the
     * cache counts as expired.
     */
    public static boolean isCacheExpired() {
        return System.currentTimeMillis() - getLastUpdateTime() > 3600000;
    }

    /**
     * Returns 1 if installed, else 0, also for a missing name or context; a cached answer stays
     * until evicted, so later installs or removals are not seen before then.
     */
    public static int getPackageState(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }
        if (packageCache == null) {
            packageCache = new InstalledPackageCache();
        }
        return packageCache.checkInstalled(context, packageName);
    }

    public static void setLastUpdateTime(long t) {
        lastUpdateTime = t;
        AdManager.getInstance().setLastUpdateTime(t);
    }

    private static long getLastUpdateTime() {
        if (lastUpdateTime != 0) {
            return lastUpdateTime;
        }
        return AdManager.getInstance().getLastUpdateTime();
    }

    /**
     * Access order (third constructor argument true) plus removeEldestEntry keeps the ten most
     * recently used names; caching an eleventh raises size to 11 and drops the least recently read
     * one.
     */
    public static class InstalledPackageCache extends LinkedHashMap<String, Integer> {

        public InstalledPackageCache() {
            super(11, 1.0f, true);
        }

        public int checkInstalled(Context context, String packageName) {
            if (containsKey(packageName)) {
                return get(packageName);
            }
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // A missing package throws here, so packageInfo stays null and state 0 is
                    // cached.
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                }
            }
            int state = packageInfo != null ? 1 : 0;
            put(packageName, state);
            return state;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 10;
        }
    }

}
