/*
 * Static helpers for package versions, device and process facts, string conversion, opening a
 * browser and hashing an APK's signing certificate. Package lookups share packageInfo, which turns
 * a missing package or null input into null so each caller can put in its own default. isThirdApp
 * and isDynamicEnv read the SDK's state through UnionSdkManager.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.init.UnionSdkManager;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Helpers {
    private static final String MAKER = "vivo";

    private static PackageInfo packageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed version of a package, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? null : info.versionName;
    }

    /** The game's own version as sent with the SDK's requests. */
    public static String formatPackageVersion(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        // Example: versionName "1.2.0" with versionCode 12 gives "1.2.0_12"; the result is "" when
        // the package can't be read.
        return info == null ? "" : info.versionName + "_" + info.versionCode;
    }

    public static boolean isVivoMobile() {
        // Matches when either the manufacturer or the brand equals the maker name, ignoring case.
        return MAKER.equalsIgnoreCase(Build.MANUFACTURER) || MAKER.equalsIgnoreCase(Build.BRAND);
    }

    /** Whether the game is an installed app, not one built into the system image. */
    public static boolean isThirdApp() {
        Context context = UnionSdkManager.getAppContext(UnionSdkManager.getInstance());
        // False when the SDK has no app context yet; otherwise true when the system-app flag is
        // clear.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** Whether the client runs from a downloaded plugin rather than the built-in classes. */
    public static boolean isDynamicEnv() {
        // True whenever the client class loader is not the loader that loaded Helpers.
        return UnionSdkManager.getInstance().getClientClassLoader() != Helpers.class.getClassLoader();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the name is available directly. Older versions scan the running processes
        // for this process's id and return null when none matches or the list is unavailable.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Null, empty or non-numeric input such as "12a", or a value outside the int range, gives the
     * default.
     */
    public static int stringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // Only "true", in any case, parses as true, so a non-empty value such as "yes" or "1"
        // gives false rather than the default.
        return Boolean.parseBoolean(value);
    }

    public static void killCurrentProcess() {
        // If the process is still running after killProcess, System.exit ends it.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the browser open in its own task; having no app to open the URL is
            // only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    /** SHA-256 of the certificate that signed the APK at the path; null when it can't be read. */
    public static String getSignatureSha256(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        // try-with-resources closes the jar on every path, including the early returns.
        try (JarFile jar = new JarFile(apkPath)) {
            Enumeration<JarEntry> entries = jar.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // Directories carry no data and META-INF holds the signature files themselves, so
                // both are skipped.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    // JarFile verifies an entry while it is read, and getCertificates returns null
                    // until the whole entry has been consumed.
                    while (in.read(buffer) != -1) {
                        // the certificates are known once the entry is read
                    }
                }
                // Only the first remaining entry is examined: its first certificate's encoded form
                // is hashed, and an entry without certificates gives null.
                Certificate[] certs = entry.getCertificates();
                if (certs != null && certs.length > 0) {
                    return FileUtils.toHex(MessageDigest.getInstance("SHA-256").digest(certs[0].getEncoded()));
                }
                return null;
            }
        } catch (Exception e) {
            LOG.e("Helpers", "signature unreadable: " + apkPath, e);
        }
        return null;
    }
}
