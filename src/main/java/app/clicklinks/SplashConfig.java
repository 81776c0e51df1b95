package app.clicklinks;

import java.util.HashMap;

// The splash/launch settings by key, with the flags the pay manager reads; empty until set.
public class SplashConfig {
    private static final SplashConfig INSTANCE = new SplashConfig();

    public final HashMap<String, String> values = new HashMap<String, String>();
    public boolean useCache = false;
    public String appId = "";

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public String getAppId() {
        return appId;
    }
}
