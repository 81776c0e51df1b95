package com.sztz.agh.xxy.wqe.xxx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.deviceid.DeviceIdentifier;
import app.sdk.core2.SdkManager;
import sdk.core.base.service.config.SdkConfig;

/**
 * The program's channel, app and device facts: the channel and app settings from the manifest's meta-data
 * (SdkConfig), the package's version, and the device's ids and build. Every Utils name the code calls points here.
 */
public final class Utils {
    /**
     * Values are set at run time through setProperty; getOaid and getVendorId read the "oaid" and
     * "vaid" keys. This is a plain HashMap without synchronisation.
     */
    private static final Map<String, String> properties = new HashMap<>();

    private Utils() {
    }

    /**
     * Every context-based lookup here uses SdkManager's context as it is at call time.
     */
    private static Context context() {
        return SdkManager.getInstance().getContext();
    }

    private static String setting(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }

    /**
     * A blank or non-numeric setting reads as 0. trim allows surrounding spaces, so " 1 " gives 1.
     */
    private static int intSetting(String key) {
        try {
            return Integer.parseInt(setting(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any lookup failure gives null, which callers turn into 0 or "".
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // --- channel and app settings ---

    public static String getChannel() {
        return setting("sdk.channel");
    }

    public static String getSubChannel() {
        return setting("sdk.sub_channel");
    }

    public static String getGameChannel() {
        return setting("sdk.game_channel");
    }

    public static String getEngineChannel() {
        return setting("sdk.engine_channel");
    }

    public static String getCid() {
        return setting("sdk.cid");
    }

    public static String getCpId() {
        return setting("sdk.cp_id");
    }

    public static String getAppId() {
        return setting("sdk.app_id");
    }

    public static String getAppKey() {
        return setting("sdk.app_key");
    }

    public static String getPrjid() {
        return setting("sdk.prjid");
    }

    public static String getSdkVersion() {
        return setting("sdk.version");
    }

    public static String getProtocolVersion() {
        return setting("sdk.protocol_version");
    }

    /** 1 when the program's log output is switched on. */
    public static int getLogFlag() {
        return intSetting("sdk.log");
    }

    /** 1 when the program runs in debug mode. */
    public static int getDebugFlag() {
        return intSetting("sdk.debug");
    }

    /** Common analytics parameters: the channel, sub-channel, game channel and app id. */
    public static String getPrimaryParam() {
        return getChannel();
    }

    public static String getOptionalParam() {
        return getSubChannel();
    }

    public static String getExtraParam() {
        return getGameChannel();
    }

    public static String getConfigParam() {
        return getAppId();
    }

    /**
     * A later call with the same key replaces the earlier value.
     */
    public static void setProperty(String key, String value) {
        properties.put(key, value);
    }

    /** The class name of the activity in front, or "" when none. */
    public static String getPageName() {
        android.app.Activity activity = SdkManager.getInstance().getActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * A slash is added only when neither side has one, so "a" and "b" give "a/b", and "a/" and "b"
     * give "a/b". When either side is empty, the other is returned as is.
     */
    public static String buildUrl(String host, String path) {
        if (TextUtils.isEmpty(host)) {
            return path;
        }
        if (TextUtils.isEmpty(path)) {
            return host;
        }
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }

    // --- package ---

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getPid() {
        return String.valueOf(Process.myPid());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // --- device ---

    public static String getDeviceId() {
        return DeviceIdentifier.getInstance().getDeviceId();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device's advertising id (OAID) as set by the device-id service; "" while there is none. */
    public static String getOaid() {
        String value = properties.get("oaid");
        return value == null ? "" : value;
    }

    /** The vendor's advertising id (VAID) as set by the device-id service; "" while there is none. */
    public static String getVendorId() {
        String value = properties.get("vaid");
        return value == null ? "" : value;
    }

    /**
     * This is standard Base64 without line breaks, unlike Encoder's URL-safe form. Null gives "".
     */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Empty or undecodable input gives an empty array, never null.
     */
    public static byte[] stringToBytes(String value) {
        if (TextUtils.isEmpty(value)) {
            return new byte[0];
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }

    // --- id sources for DeviceIdentifier, tried in its order ---

    /** The seed id: the advertising id. */
    public static String gExVsfRB() {
        return getOaid();
    }

    /** The telephony device id (only readable before Android 10 with the phone permission). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String GrPRfL() {
        // Any failure, including a refused read without the permission, yields "".
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The Android id. */
    @SuppressLint("HardwareIds")
    public static String AIAXxN() {
        // A null value from the settings provider becomes "".
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String DFufNWrwhh() {
        return getOaid();
    }

    public static String ZrYPIrrzudCw() {
        return getVendorId();
    }

    /** The build's serial field. */
    @SuppressWarnings("deprecation")
    public static String mxmNmUUXDF() {
        // A null field becomes "".
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** The hardware serial (readable with the phone permission), or the given fallback. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String SHczXMPTYpoMj(String fallback) {
        try {
            // From API 26 Build.getSerial is read, and before that the SERIAL field. A refused
            // read returns the fallback.
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : mxmNmUUXDF();
        } catch (Throwable e) {
            return fallback;
        }
    }

    public static String IWsNFuj() {
        // Reads the hardware serial with "" as the fallback.
        return SHczXMPTYpoMj("");
    }

    public static String KQqnW() {
        return Build.MANUFACTURER;
    }

    public static String ZJimgXhXkbfiQwTMNRL() {
        return Build.FINGERPRINT;
    }

    /** The global ad switch from the settings: 0 turns every ad request off. */
    public static int iybZWQ() {
        // A blank or non-numeric switch also reads 0, which turns ads off.
        return intSetting("sdk.ad_switch");
    }

    /** Non-zero while the scenes that may be blocked are not requested. */
    public static int getBlockFlag() {
        return intSetting("sdk.ad_block");
    }

    // --- pay manager: country, switched-on features, store page ---

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static List<String> getFeatures() {
        String value = setting("sdk.features");
        // The list is split on commas without trimming, so "a, b" yields "a" and " b". An empty
        // setting gives an empty list. Neither list can grow.
        return TextUtils.isEmpty(value) ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
    }

    // The package whose store page "rate" opens: this game
    public static String getMarketPackage() {
        return context().getPackageName();
    }

    public static boolean openMarket(Activity activity, String packageName) {
        // A null activity or an empty package is refused before any intent is built.
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // When no app handles the market: link, this returns false instead of throwing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
