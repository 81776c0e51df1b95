package sdk.core.common.app.config;

import android.text.TextUtils;

import sdk.core.base.service.config.SdkConfig;

/** The program's settings as a plug-in reads them. */
public final class AppConfig {
    public String getString(String key, String defaultValue) {
        String value = SdkConfig.getInstance().getConfigValue(key);
        // A missing value and an empty one are treated alike: both give defaultValue.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
