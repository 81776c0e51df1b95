/*
 * Holds whether the SDK is enabled, its app type and an error code, and runs the startup steps.
 * start marks the SDK enabled, reports a start event or a failure event carrying errorCode
 * depending on the account ConfigManager's state check, syncs cookies on failure, then calls
 * initialize. initialize refreshes remote config to set a login flag in ApiSettings and may run an
 * update check based on config values.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.update.check.UpdateChecker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.config.ConfigManager;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * VivoUnionSdk初始化
 *
 */
public class SdkInitializer {

    private boolean enabled = true;
    /**
     * Starts at 1 and changes only through setErrorCode while the SDK is disabled.
     */
    private int errorCode = 1;
    private int appType = 1;

    /**
     * The instance is built when getInstance first touches Holder, and class initialization makes
     * that creation thread-safe.
     */
    public static class Holder {
        public static final SdkInitializer instance = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return Holder.instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void configure(boolean enabled, int i) {
        this.enabled = enabled;
        // appType starts at 1, so the first call always applies; once it has been set to -1, later
        // calls leave it unchanged.
        if (this.appType != -1) {
            this.appType = i;
        }
    }

    private void refreshLoginState(final Context context) {
        // The config key depends on whether the device is a vivo phone.
        final String str = Helpers.isVivoMobile() ? StringDecoder.decryptString(new byte[]{}, 87) : StringDecoder2.decode(new byte[]{}, 118);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.ConfigCallback() {
            @Override
            public void onConfigUpdated() {
                String string = ConfigManager.getInstance().getString(str, "");
                // The flag is true when the value is non-empty and contains either a fixed marker
                // or the device product name; it is set when ConfigManager reports updated config.
                ApiSettings.getInstance(context).setFlag(str, !TextUtils.isEmpty(string) && (string.contains(StringDecoder2.decode(new byte[]{}, 174)) || string.contains(Device.getProductName())));
            }
        });
    }

    public void initialize(Context context) {
        if (context == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 76));
            return;
        }

        refreshLoginState(context);
        // True when the config value, or its default when absent, equals a fixed value.
        final boolean equals = TextUtils.equals(ConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decryptString(new byte[]{}, 162)), StringDecoder.decryptString(new byte[]{}, 36));
        ConfigManager instance = ConfigManager.getInstance();
        // Minimum API level for the update check, taken from config; 23 is used when the value is
        // missing or not a number.
        final int stringToInt = Helpers.stringToInt(instance.getString(StringDecoder2.decode(new byte[]{}, 78), String.valueOf(23)), 23);
        // The update check runs only for third-party apps on non-vivo devices, with the config
        // switch on and SDK_INT at least the minimum.
        if (Helpers.isThirdApp() && equals && Build.VERSION.SDK_INT >= stringToInt && !Helpers.isVivoMobile()) {
            UpdateChecker.checkUpdate(context);
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 167) + Helpers.isVivoMobile());
    }

    public void start(Context context) {
        this.enabled = true;
        Context applicationContext = context.getApplicationContext();
        // Uses the account package's ConfigManager, not the imported one that initialize uses. On
        // success the report uses app type 1 and the application context; on failure it uses
        // appType and errorCode.
        if (com.vivo.unionsdk.account.ConfigManager.getInstance().checkVivoState(context, this.appType)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decryptString(new byte[]{}, 215), String.valueOf(System.currentTimeMillis()));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decryptString(new byte[]{}, 129));
            hashMap.put(StringDecoder2.decode(new byte[]{}, 69), StringDecoder.decryptString(new byte[]{}, 41));
            ReportUtils.reportWithSource(hashMap, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder2.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 2));
            hashMap2.put(StringDecoder2.decode(new byte[]{}, 210), String.valueOf(this.errorCode));
            ReportUtils.reportWithSource(hashMap2, context, this.appType, context.getPackageName(), null);
        }
        // Calls checkVivoState a second time; cookies are synced only when that check fails.
        if (!com.vivo.unionsdk.account.ConfigManager.getInstance().checkVivoState(context, this.appType)) {
            ReportUtils.syncCookies(context);
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 182));
        initialize(context);
    }

    public void setErrorCode(int i) {
        // Recorded only while disabled; start sets enabled to true, so codes are ignored until
        // configure disables the SDK again.
        if (!this.enabled) {
            this.errorCode = i;
        }
    }
}
