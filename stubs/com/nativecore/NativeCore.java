/* Stand-in for the native library's name resolver: hands a slot id back unchanged. */
package com.nativecore;

public final class NativeCore {
    private NativeCore() {
    }

    public static String resolve(String id) {
        return id;
    }
}
