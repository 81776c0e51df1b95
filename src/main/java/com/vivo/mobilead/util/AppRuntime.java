/*
 * Caches device and app facts for the ad code in static fields and offers small view, display and
 * system queries. init reads the screen metrics first, then derives the diagonal values from them,
 * then loads package data through AppInfo, which writes the version fields back into this class.
 * Until that has run, the getters return their defaults: -1, "0", an empty package name and zero.
 * Screen metrics come from the context held by AdManager2 and fall back to a 1080 by 1920 screen
 * at density 3 when that context is missing or reading fails. Other helpers read settings, battery
 * charge, notch state by reflection, and the first line of shell command output.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AppRuntime {
    /**
     * Physical screen diagonal in inches from computeDiagonalInches, or 5.0 when it can't be
     * measured.
     */
    private static double diagonalInches;
    /**
     * Diagonal pixel count divided by diagonalInches, rounded; stays 0 if init fails before it is
     * assigned.
     */
    private static long diagonalDp;
    private static float density;
    /**
     * longSidePx and shortSidePx hold the larger and smaller of the display's width and height, so
     * they do not swap when the device rotates.
     */
    private static int longSidePx;
    private static String packageName = "";
    private static int shortSidePx;
    /**
     * True only once real metrics with positive sides and positive density were read; fallback
     * values leave it false.
     */
    private static boolean metricsReady;
    /**
     * Filled by AppInfo.initPackageInfo; -1 here and "0" below mean package data was never loaded.
     */
    private static int versionCode = -1;
    private static String versionName = "0";

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    /**
     * Returns the y value from getLocationOnScreen, the second element of the location pair.
     */
    public static int getViewScreenY(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        return iArr[1];
    }

    public static float getDensity() {
        // Re-reads metrics while they are unusable; because fallback values keep metricsReady
        // false, each call retries until the shared context gives real numbers.
        if (density <= 0.0f || !metricsReady) {
            initScreenMetrics();
        }
        return density;
    }

    public static void init(Context context) {
        try {
            // Must run first: the diagonalDp formula below reads shortSidePx and longSidePx set
            // here.
            initScreenMetrics();
            diagonalInches = computeDiagonalInches();
            // Example: 1080 by 1920 px gives sqrt(1080² + 1920²) ≈ 2202.9, divided by 5.0 inches ≈
            // 440.6, rounded to 441.
            diagonalDp = Math.round(Math.sqrt(Math.pow(((double) shortSidePx), 2.0d) + Math.pow(((double) longSidePx), 2.0d)) / diagonalInches);
            String manufacturer = Build.MANUFACTURER;
            AppInfo.initPackageInfo(context);
            // Assigned last, so any exception above leaves packageName empty.
            packageName = context.getPackageName();
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[0], 122), StringDecoder.decryptString(new byte[0], 1), e);
            // Only the inch value is reset here; diagonalDp keeps whatever it held.
            diagonalInches = 5.0d;
        }
    }

    public static int getStatusBarHeight() {
        return DisplayUtils.getStatusBarHeightPx(AdManager2.getInstance().getContext());
    }

    public static long getDiagonalDp() {
        return diagonalDp;
    }

    public static String getPackageName() {
        return packageName;
    }

    private static double computeDiagonalInches() {
        // Display.getRealSize needs API 17, so older systems use the 5-inch default.
        if (Build.VERSION.SDK_INT < 17) {
            return 5.0d;
        }
        // Uses the shared context rather than the one passed to init; a null context gives the
        // default.
        Context context = AdManager2.getInstance().getContext();
        if (context == null) {
            return 5.0d;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[0], 245));
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Physical size per axis is pixels over dots per inch. Example: 1080 px at 440 xdpi ≈
            // 2.45 in and 1920 px at 440 ydpi ≈ 4.36 in, so the diagonal is sqrt(6.02 + 19.04) ≈
            // 5.01 in. getRealSize includes system bars, unlike the DisplayMetrics width and
            // height.
            return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0d) + Math.pow(point.y / displayMetrics.ydpi, 2.0d));
        } catch (Exception e2) {
            LogUtil.logWarn(StringDecoder.decryptString(new byte[0], 209), "" + e2.getMessage());
            return 5.0d;
        }
    }

    public static String getRomVersion() {
        // Returns the property-read output followed by the command output; when the SystemUtils
        // check fails, the result is an empty string. readLine gives null on empty output, and
        // string concatenation then inserts the text null.
        if (SystemUtils.isVivoPhone()) {
            return readSystemPropOutput() + readCommandOutput();
        }
        return "";
    }

    @Nullable
    private static String readCommandOutput() {
        BufferedReader bufferedReader = null;
        try {
            // Runs a command and keeps only its first output line, read through a 1024-char
            // buffer; any exception gives an empty string.
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(StringDecoder.decryptString(new byte[0], 155)).getInputStream()), 1024);
            String str = bufferedReader.readLine();
            bufferedReader.close();
            return str;
        } catch (Exception e2) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                    return "";
                }
            }
            return "";
        } catch (Throwable th2) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e4) {
                }
            }
            throw th2;
        }
    }

    @Nullable
    private static String readSystemPropOutput() {
        BufferedReader bufferedReader = null;
        try {
            // Same pattern as readCommandOutput, with a different command.
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(StringDecoder2.decode(new byte[0], 25)).getInputStream()), 1024);
            String str = bufferedReader.readLine();
            bufferedReader.close();
            return str;
        } catch (Exception e2) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e3) {
                    return "";
                }
            }
            return "";
        } catch (Throwable th2) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e4) {
                }
            }
            throw th2;
        }
    }

    private static void initScreenMetrics() {
        try {
            // Without a context the fallback sizes are used and metricsReady stays false.
            if (AdManager2.getInstance().getContext() == null) {
                shortSidePx = 1080;
                longSidePx = 1920;
                density = 3.0f;
                return;
            }
            int i = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
            int i2 = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
            // Sorts the two sides by size. Example: 2340 wide by 1080 high in landscape gives long
            // 2340 and short 1080, the same as portrait; equal sides take the else branch with
            // identical values.
            if (i2 < i) {
                longSidePx = i;
                shortSidePx = i2;
            } else {
                longSidePx = i2;
                shortSidePx = i;
            }
            density = AdManager2.getInstance().getContext().getResources().getDisplayMetrics().density;
            // A density of 0 or less, or a zero side, leaves metricsReady false so that getDensity
            // will retry.
            if (shortSidePx > 0 && longSidePx > 0 && density > 0.0f) {
                metricsReady = true;
            }
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[0], 45), StringDecoder.decryptString(new byte[0], 225), e);
            shortSidePx = 1080;
            longSidePx = 1920;
            density = 3.0f;
        }
        // Logs whatever values ended up set, including fallbacks.
        LogUtil.logInfo(StringDecoder.decryptString(new byte[0], 59), StringDecoder.decryptString(new byte[0], 156) + shortSidePx + StringDecoder.decryptString(new byte[0], 181) + longSidePx + StringDecoder2.decode(new byte[0], 10) + density);
    }

    /**
     * Returns its argument so callers can assign and use the value in one expression.
     */
    public static int setVersionCode(int i) {
        versionCode = i;
        return i;
    }

    public static int[] getViewVisibleRightBottom(View view) {
        Rect rect = new Rect();
        // rect receives the view's visible part in root-view coordinates; only its right and
        // bottom edges are returned.
        view.getGlobalVisibleRect(rect);
        return new int[]{rect.right, rect.bottom};
    }

    public static boolean isLandscape(Context context) {
        boolean z = false;
        if (context == null) {
            return false;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return false;
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return false;
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE; portrait and undefined orientations give
        // false.
        if (configuration.orientation == 2) {
            z = true;
        }
        return z;
    }

    public static String setVersionName(String str) {
        versionName = str;
        return str;
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep, so the value is unaffected by wall-clock
        // changes.
        return SystemClock.elapsedRealtime();
    }

    public static int[] getViewLocationOnScreen(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        return iArr;
    }

    public static int getScreenBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // A missing setting or a failed lookup yields -1.
            return Settings.System.getInt(contentResolver, StringDecoder2.decode(new byte[0], 154));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns the current widthPixels, which follow rotation; each null found on the way returns
     * the DisplayUtils conversion of 1080 instead.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        if (resources.getConfiguration() == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        return displayMetrics.widthPixels;
    }

    public static String getBatteryLevel(Context context) {
        // BatteryManager.getIntProperty needs API 21; older systems and failures fall through to
        // the fixed string returned below.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder2.decode(new byte[0], 155));
                // Property 4 is BATTERY_PROPERTY_CAPACITY, the remaining charge as a percentage; a
                // null service yields "-1".
                return String.valueOf(batteryManager != null ? batteryManager.getIntProperty(4) : -1);
            } catch (Exception e) {
                LogUtil.logWarn(StringDecoder2.decode(new byte[0], 76), "" + e.getMessage());
            }
        }
        return StringDecoder2.decode(new byte[0], 27);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            return DisplayUtils.dpToPx(context, 1080.0f);
        }
        return configuration.orientation == 2 ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    // Queries the window or system classes by reflection; any failure yields false.
    public static boolean hasNotchScreen(Activity activity) {
        // Starts true, but every branch below assigns it, so the logged and returned value always
        // comes from one of the three API-level paths.
        boolean z = true;
        try {
            // On API 30 and up: finds a method by name among the declared methods of the window's
            // superclass, calls it, then finds a second named method on the returned object and
            // calls that for a Boolean.
            if (Build.VERSION.SDK_INT >= 30) {
                Window window = activity.getWindow();
                try {
                    Method method = null;
                    if (!(window.getClass() == null || window.getClass().getSuperclass() == null)) {
                        Method[] declaredMethods = window.getClass().getSuperclass().getDeclaredMethods();
                        int length = declaredMethods.length;
                        // There is no break, so the last method with a matching name wins.
                        for (int i = 0; i < length; i++) {
                            Method method2 = declaredMethods[i];
                            if (method2 != null && StringDecoder2.decode(new byte[0], 49).equals(method2.getName())) {
                                method = method2;
                            }
                        }
                    }
                    if (method == null) {
                        LogUtil.logWarn(StringDecoder.decryptString(new byte[0], 206), StringDecoder.decryptString(new byte[0], 232));
                        z = false;
                    } else {
                        Object invoke = method.invoke(window);
                        if (invoke == null) {
                            z = false;
                        } else {
                            for (Method method4 : invoke.getClass().getDeclaredMethods()) {
                                if (method4 != null && StringDecoder2.decode(new byte[0], 53).equals(method4.getName())) {
                                    method = method4;
                                }
                            }
                            // A non-Boolean result throws ClassCastException, which the catch
                            // below turns into false.
                            z = ((Boolean) method.invoke(invoke)).booleanValue();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[0], 232), StringDecoder.decryptString(new byte[0], 143), e);
                    z = false;
                }
            } else if (Build.VERSION.SDK_INT >= 28) {
                Object invokeMethod = invokeMethod(activity, StringDecoder.decryptString(new byte[0], 65), StringDecoder.decryptString(new byte[0], 107));
                if (invokeMethod != null) {
                    z = ((Boolean) invokeMethod).booleanValue();
                } else {
                    z = false;
                }
            } else {
                // Below API 28 the call must return an Integer equal to 2 for the result to be
                // true.
                Object invokeMethod2 = invokeMethod(activity, StringDecoder2.decode(new byte[0], 166), StringDecoder.decryptString(new byte[0], 31));
                if (invokeMethod2 != null && ((Integer) invokeMethod2).intValue() == 2) {
                    z = true;
                } else {
                    z = false;
                }
            }
        } catch (Throwable th) {
            // Catching Throwable also covers cast errors and a null activity or window.
            z = false;
        }
        LogUtil.logInfo(StringDecoder.decryptString(new byte[0], 141), StringDecoder.decryptString(new byte[0], 223) + z);
        return z;
    }

    public static int getNavigationBarHeight() {
        return DisplayUtils.getNavigationBarHeightPx(AdManager2.getInstance().getContext());
    }

    /**
     * Loads a class by name, looks up its public no-argument method and invokes it on obj; any
     * lookup or invocation failure returns null, which callers treat as an unknown result.
     */
    private static Object invokeMethod(Object obj, String str, String str2) {
        try {
            Method method = Class.forName(str).getMethod(str2);
            if (method == null) {
                return null;
            }
            // Allows invoke to succeed even when the class declaring the public method is not
            // itself public.
            method.setAccessible(true);
            return method.invoke(obj);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Package metadata loaded by init; the version values are stored in AppRuntime and read back
     * through it.
     */
    public static class AppInfo {
        /**
         * volatile so that a value written by initPackageInfo on one thread is visible to readers
         * on other threads; 0 until loaded.
         */
        private static volatile long firstInstallTime;
        private static volatile long lastUpdateTime;

        public static void initPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // Flags 0 requests no extra sections; a missing package throws, is only
                    // logged, and leaves the earlier values in place.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        AppRuntime.setVersionCode(packageInfo.versionCode);
                        AppRuntime.setVersionName(packageInfo.versionName);
                        // Install and update times are milliseconds since the epoch, as given by
                        // PackageInfo.
                        firstInstallTime = packageInfo.firstInstallTime;
                        lastUpdateTime = packageInfo.lastUpdateTime;
                    }
                } catch (Exception e) {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[0], 138), StringDecoder.decryptString(new byte[0], 183) + e);
                }
            }
        }

        public static long getFirstInstallTime() {
            return firstInstallTime;
        }

        public static long getLastUpdateTime() {
            return lastUpdateTime;
        }

        /**
         * Delegates to AppRuntime so that both entry points read one stored value.
         */
        public static int getVersionCode() {
            return AppRuntime.getVersionCode();
        }

        public static String getVersionName() {
            return AppRuntime.getVersionName();
        }
    }
}
