package com.bridge;

import java.util.HashMap;

// Settings the game hands down from its native side (UsageLimiter reads the game's kind here); null when unset.
public class NativeConfig {
    public static final HashMap<String, String> values = new HashMap<String, String>();

    public static String getNativeValue(String key) {
        return values.get(key);
    }
}
