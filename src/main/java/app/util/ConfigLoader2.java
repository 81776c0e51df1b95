package app.util;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.base.service.config.SdkConfig;

/** A server address from the program's settings: the setting named by the key, else the default. */
public final class ConfigLoader2 {
    /**
     * Neither context nor test is read. A null or empty setting falls back to defaultValue.
     */
    public static String init(Context context, boolean test, String key, String defaultValue) {
        String value = SdkConfig.getInstance().getConfigValue(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
