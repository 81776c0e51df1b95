package oooooO.O0OoOO.oooooO.oOOO0o0.oO0O0O;

import android.content.Context;
import android.text.TextUtils;

import app.util.AssetReader;
import sdk.core.base.service.config.SdkConfig;

/**
 * Reads the program's settings (the manifest's meta-data, through SdkConfig) and checks the assets it ships.
 */
public class ConfigLoader {
    /**
     * One shared loader; the context passed to getInstance is not kept.
     */
    private static ConfigLoader instance;

    private ConfigLoader() {
    }

    public static synchronized ConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public String getValue(String key) {
        // Never null, because SdkConfig turns a missing key or missing meta-data into "".
        return SdkConfig.getInstance().getConfigValue(key);
    }

    public String getGroupValue(String key, String defaultValue) {
        String value = getValue(key);
        // An empty value counts as unset, so an empty manifest entry also yields the default.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public String findValue(String key, boolean userDefinedOnly) {
        return getValue(key);
    }

    /** True when the program ships an asset of that name. */
    public boolean hasMatchingAsset(Context context, String name) {
        return AssetReader.assetExists(name, context);
    }
}
