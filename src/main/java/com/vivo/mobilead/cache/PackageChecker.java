package com.vivo.mobilead.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.IdGenerator;

import java.io.File;

/**
 * The advertised apps' APK files: where a download of a URL is kept, whether a kept APK is still good (present and
 * not past the ad's expiry time), and which package each download was for.
 */
public class PackageChecker {
    /**
     * One preferences file holds both the package-to-URL entries and the "id:"+URL download ids.
     */
    private static final String PREFS = "com.vivo.mobilead.cache.PackageChecker";
    private static final String APK_DIR = "ad_apk";

    public static String buildFileName(String url) {
        return IdGenerator.hashString(url) + ".apk";
    }

    public static String getApkPath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            // Empty text, not null, so isApkValid returns false for it.
            return "";
        }
        return new File(new File(context.getFilesDir(), APK_DIR), buildFileName(url)).getAbsolutePath();
    }

    /** True when the APK of {@code url} is kept and the ad's expiry time (epoch ms, 0 = none) hasn't passed. */
    public static boolean isApkValid(Context context, String url, long expireTime) {
        String path = getApkPath(context, url);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File apk = new File(path);
        // A zero-length file counts as missing. An expireTime of 0 or below never expires.
        return apk.isFile() && apk.length() > 0 && (expireTime <= 0 || System.currentTimeMillis() < expireTime);
    }

    /** The same check for the APK last downloaded for {@code packageName}. */
    public static boolean isValid(Context context, String packageName, long expireTime) {
        SharedPreferences sp = prefs(context);
        if (sp == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // A package with no recorded URL yields "", so the path is "" and the check is false.
        return isApkValid(context, sp.getString(packageName, ""), expireTime);
    }

    public static boolean checkPackage(Context context, String packageName, long expireTime) {
        return isValid(context, packageName, expireTime);
    }

    /** Notes that the download of {@code url} is for {@code packageName}. */
    public static void recordPackage(Context context, String packageName, String url) {
        SharedPreferences sp = prefs(context);
        if (sp != null && !TextUtils.isEmpty(packageName)) {
            // One URL a package: a later download for the same package replaces the earlier one.
            sp.edit().putString(packageName, url).apply();
        }
    }

    /** The id of a running download of {@code url}, or -1 when none runs. */
    public static long enqueueDownload(String title, String url) {
        SharedPreferences sp = prefs(AdManager2.getInstance().getContext());
        // The "id:" prefix keeps download ids apart from the package-name keys in the same file.
        return sp == null ? -1 : sp.getLong("id:" + url, -1);
    }

    /** Keeps {@code id} as the running download of {@code url}. */
    public static void recordDownload(String url, long id) {
        SharedPreferences sp = prefs(AdManager2.getInstance().getContext());
        if (sp != null) {
            sp.edit().putLong("id:" + url, id).apply();
        }
    }

    /** Forgets the running download of {@code url}, once it has been handed to the installer. */
    public static void recordInstallStart(String url) {
        SharedPreferences sp = prefs(AdManager2.getInstance().getContext());
        if (sp != null) {
            sp.edit().remove("id:" + url).apply();
        }
    }

    /** Deletes the kept APKs that are not being installed. */
    public static void clearPackageCache() {
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return;
        }
        // listFiles returns null when the directory doesn't exist yet.
        File[] files = new File(context.getFilesDir(), APK_DIR).listFiles();
        if (files != null) {
            long now = System.currentTimeMillis();
            for (File f : files) {
                // Age is taken from the last modification time: only files untouched for over 24 h
                // (86,400,000 ms) are deleted.
                if (now - f.lastModified() > 24 * 3600 * 1000L) {
                    // A failed delete is ignored, and the file is tried again on the next call.
                    f.delete();
                }
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
