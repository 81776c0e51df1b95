package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DeviceInfo {

    private static DeviceInfo instance;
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

        try {
            packageName2 = context.getPackageName();

            sdkVersionCode = DeviceInfo2.AppInfo.getVersionCode();
            sdkVersionName = DeviceInfo2.AppInfo.getVersionName();

            displayWidth = AdJumpUtils.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 32));
            displayHeight = AdJumpUtils.getAppVersionCode(this.context, StringDecoder.decode(new byte[]{}, 186));
            String statusBarHeight = String.valueOf(DeviceInfo2.getStatusBarHeight());
            String navigationBarHeight = String.valueOf(DeviceInfo2.getNavigationBarHeight());
            screenResolution = statusBarHeight + StringDecoder2.decode(new byte[]{106}, 64) + navigationBarHeight;

            startTime = System.currentTimeMillis();

            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                this.locale = language + StringDecoder.decode(new byte[]{}, 156) + country;
            } else {
                this.locale = language;
            }

            // getScreenBrightness 与 getBatteryLevel 只调用，返回值不保存
            DeviceInfo2.getScreenBrightness(context);
            deviceInfo = DeviceInfo2.getRomVersion();
            DeviceInfo2.getBatteryLevel(context);
            bootTime = DeviceInfo2.getElapsedRealtime();
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decode(new byte[]{}, 252)
                    , StringDecoder.decode(new byte[]{}, 197), e);
        }

    }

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
        return DeviceInfo2.getBatteryLevel(context);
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
        return DeviceInfo2.getScreenBrightness(context);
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
}
