/*
 * Collects device and app details into one lazily created singleton, capturing most values once in
 * the constructor and serving them through getters. The first caller's Context is kept for the
 * life of the instance, and contexts passed to later getInstance calls are ignored. Some getters,
 * such as getModel, getDpi, getCpuCores and getMacState, compute their value on every call instead
 * of returning a cached one.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceInfo {

    private static DeviceInfo instance;
    /**
     * Kept after construction because several getters query through it on each call.
     */
    private Context context;

    private String packageName2;
    private int sdkVersionCode;
    private String sdkVersionName;
    private int displayWidth;
    private int displayHeight;
    private String screenResolution;
    private String deviceInfo;
    private String locale;
    private long bootTime;
    private long startTime;

    private DeviceInfo(Context context) {
        this.context = context;

        // If any step throws, fields set before it keep their values and the rest stay at 0 or
        // null; the error is only logged, so the instance is still created and cached.
        try {
            packageName2 = context.getPackageName();

            sdkVersionCode = AppRuntime.AppInfo.getVersionCode();
            sdkVersionName = AppRuntime.AppInfo.getVersionName();

            displayWidth = AdJumpUtils.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 32));
            displayHeight = AdJumpUtils.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 186));
            String statusBarHeight = String.valueOf(AppRuntime.getStatusBarHeight());
            String navigationBarHeight = String.valueOf(AppRuntime.getNavigationBarHeight());
            screenResolution = statusBarHeight + StringDecoder2.decode(new byte[]{106}, 64) + navigationBarHeight;

            // Wall-clock milliseconds at construction, fixed for the singleton's lifetime.
            startTime = System.currentTimeMillis();

            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // The country is appended after a separator only when present, so a locale without a
            // country yields the bare language code.
            if (!TextUtils.isEmpty(country)) {
                this.locale = language + StringDecoder.decode(new byte[]{}, 156) + country;
            } else {
                this.locale = language;
            }

            // getScreenBrightness 与 getBatteryLevel 只调用，返回值不保存
            AppRuntime.getScreenBrightness(context);
            deviceInfo = AppRuntime.getRomVersion();
            AppRuntime.getBatteryLevel(context);
            bootTime = AppRuntime.getElapsedRealtime();
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 252)
                    , StringDecoder.decode(new byte[]{}, 197), e);
        }

    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public String getDeviceId() {
        return AppRuntime.getBatteryLevel(context);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getBootTime() {
        return bootTime;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public String getLocale() {
        return locale;
    }

    public int getNetworkType() {
        return AppRuntime.getScreenBrightness(context);
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getPackageName() {
        return packageName2;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** 1 when the MAC address may be sent, 0 when not. */
    public int getMacState() {
        return PrivacyConfig.getInstance().canUseMac() ? 1 : 0;
    }
}
