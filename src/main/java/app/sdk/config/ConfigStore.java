package app.sdk.config;

import java.util.HashMap;

// The program's settings by key (PayManager reads the name of its pay config assets here); empty until set.
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public final HashMap<String, String> values = new HashMap<String, String>();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
