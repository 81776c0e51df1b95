/*
 * Reads the program's start-up switches and values from SdkConfig by key, and builds the black
 * cover view shown while the start splash loads. Each getter asks SdkConfig afresh on every call,
 * so nothing is cached here, and every boolean switch goes through isOn.
 */
package app.clicklinks;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import app.core.toast.AdReleaser;
import app.util.DeviceInfo;
import sdk.core.base.service.config.SdkConfig;

/**
 * The game's start-up and display settings, read from the manifest's meta-data (SdkConfig).
 */
public class SplashConfig {
    private static final SplashConfig INSTANCE = new SplashConfig();

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Same lookup as getConfigString; both return whatever SdkConfig holds for the key.
     */
    public String getString(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }

    public String getConfigString(String key) {
        return SdkConfig.getInstance().getConfigValue(key);
    }

    /**
     * Only the exact texts "1" and "true" count as on, so "TRUE", "yes" or a missing value all
     * read as off; TextUtils.equals is false when one side is null.
     */
    private boolean isOn(String key) {
        String value = getConfigString(key);
        return TextUtils.equals(value, "1") || TextUtils.equals(value, "true");
    }

    public String getAppId() {
        return getConfigString("sdk.app_id");
    }

    /** Layout of the dialogs: 0 the portrait one, else the landscape one. */
    public int getProgressMax() {
        try {
            // The value is trimmed before parsing, so " 1 " gives 1; text that is not a whole
            // number, such as "x", falls to the catch and gives 0.
            return Integer.parseInt(getConfigString("sdk.layout_mode").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getScreenOrientation() {
        return SdkConfig.getInstance().getOrientation();
    }

    public boolean isAutoClose() {
        return isOn("sdk.splash_auto_close");
    }

    public boolean isForceUpdate() {
        return isOn("sdk.force_update");
    }

    public boolean isHideUpdateWin() {
        return isOn("sdk.hide_update_win");
    }

    public boolean isUseCache() {
        return isOn("sdk.use_cache");
    }

    /** The plain full-screen view that covers the game while the start splash loads; with autoClose it goes after 3 s. */
    public View buildDefaultView(Activity activity, boolean autoClose) {
        final FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.BLACK);
        // A clickable cover consumes taps itself, so they do not reach the game views beneath it.
        view.setClickable(true);
        if (autoClose) {
            // After 3000 ms AdReleaser.release detaches the cover from its parent; if it was never
            // added to a parent, nothing happens.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdReleaser.release(view);
                }
            }, 3000);
        }
        return view;
    }

    public void hideSystemUi(Activity activity) {
        DeviceInfo.setImmersiveMode(activity);
    }
}
