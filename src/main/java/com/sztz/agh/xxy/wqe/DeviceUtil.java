package com.sztz.agh.xxy.wqe;

import java.lang.reflect.Method;

/**
 * Device helper: reads Android system properties (android.os.SystemProperties, a hidden platform class).
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The system property's value, or "" when it is not set or can't be read. */
    public static String getProperty(String key) {
        try {
            // The class is reached by reflection because apps cannot link to it. Any failure,
            // including a blocked call, yields "".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The default "" makes an unset property read as empty.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
