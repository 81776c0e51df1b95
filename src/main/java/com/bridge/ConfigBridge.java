package com.bridge;

import java.util.HashMap;

// The program's remote settings by key (PayManager reads the address of the pay config file here); empty until set.
public class ConfigBridge {
    public static final HashMap<String, String> values = new HashMap<String, String>();

    public static String getConfig(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
