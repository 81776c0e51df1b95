// Stand-in for com.orbwoe.NativeConfig, the Java facade of a native config library that can't be had here.
// With no native library there are no values: every key reads as empty.
package com.orbwoe;

public class NativeConfig {

    public static String getJsonValue(String key) {
        return "";
    }
}
