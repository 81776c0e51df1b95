package app.settings;

import android.content.Context;

import oooooO.O0OoOO.oooooO.oOOO0o0.oO0O0O.ConfigLoader;
import app.core.singleton.Singleton;
import app.sdk.core2.SdkManager;

/**
 * 配置读取包装类
 */
public class SettingsStore extends Singleton {
    public ConfigLoader backend = null;

    public SettingsStore() {
        backend = ConfigLoader.getInstance(SdkManager.getInstance().getContext());
    }

    public static SettingsStore sharedInstance() {
        return (SettingsStore) getInstance(SettingsStore.class);
    }

    /**
     * 获取一个字符串配置项的值
     * @param key   字符串 键
     * @return 键对应的值, 如果失败则返回 ""
     */
    public String getText(String key, String default_value) {
        if (backend == null) {
            return "";
        }
        return backend.getGroupValue(key, default_value);
    }

    public boolean isEnabled(Context context, String ad_id) {
        if (backend == null) {
            return false;
        } else {
            return backend.hasMatchingAsset(context, ad_id);
        }
    }

    /**
     * 获取一个字符串配置项的值
     * @param key   字符串 键
     * @return 键对应的值, 如果失败则返回 ""
     */
    public String readValue(String key, boolean user_defined_only) {
        if (backend == null) {
            return "";
        }
        return backend.findValue(key, user_defined_only);
    }

    public String readRaw(String key) {
        return backend == null ? "" : backend.getValue(key);
    }
}
