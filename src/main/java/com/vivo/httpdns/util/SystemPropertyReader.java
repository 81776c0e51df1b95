/*
 * Wraps a properties class that the static initializer looks up by name, and exposes typed getters
 * that call its static methods through reflection. Each getter resolves its Method on first use,
 * stores it in its own static field, then invokes it with the key and default. Class
 * initialization runs the lookup before any getter can execute. A failure in either step returns
 * the caller's fallback instead of throwing.
 */
package com.vivo.httpdns.util;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * Reads properties through reflection; each accessor method is resolved lazily and cached.
 * Any failure falls back to the supplied default value.
 */
public class SystemPropertyReader {
    private static final String PRIMARY_KEY;
    private static final String SECONDARY_KEY;

    private static Class<?> systemPropertiesClass;
    private static Method stringGetter;
    private static Method stringWithDefaultGetter;
    private static Method longGetter;
    private static Method intGetter;
    private static Method booleanGetter;

    /**
     * Unlike the other getters, this one takes no default and returns "" on any failure.
     */
    public static String getString(String key) {
        if (stringGetter == null) {
            String methodName = StringDecoder2.decode(new byte[]{}, 147);
            try {
                // If the static lookup failed, systemPropertiesClass is null and getMethod throws
                // a NullPointerException, which is caught here so the call returns the fallback.
                // The field then stays null, so resolution is retried on every later call.
                stringGetter = systemPropertiesClass.getMethod(methodName, String.class);
            } catch (Throwable ignore) {
                return "";
            }
        }
        try {
            // The receiver is null because the reflected method is static.
            return (String) stringGetter.invoke(null, key);
        } catch (Throwable ignore) {
            return "";
        }
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        if (stringWithDefaultGetter == null) {
            String methodName = StringDecoder2.decode(new byte[]{}, 140);
            try {
                stringWithDefaultGetter = systemPropertiesClass.getMethod(methodName, String.class, String.class);
            } catch (Throwable ignore) {
                return defaultValue;
            }
        }
        try {
            // The default goes both to the reflected call and to each failure path, so the caller
            // sees the same value whichever way the lookup falls through.
            return (String) stringWithDefaultGetter.invoke(null, key, defaultValue);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (intGetter == null) {
            String methodName = StringDecoder.decode(new byte[]{}, 178);
            try {
                intGetter = systemPropertiesClass.getMethod(methodName, String.class, int.class);
            } catch (Throwable ignore) {
                return defaultValue;
            }
        }
        try {
            // Catching Throwable also covers a ClassCastException or NullPointerException from the
            // cast and unboxing if the reflected call returns something other than an Integer; the
            // same holds for the long and boolean getters.
            return (Integer) intGetter.invoke(null, key, defaultValue);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (longGetter == null) {
            String methodName = StringDecoder.decode(new byte[]{}, 44);
            try {
                longGetter = systemPropertiesClass.getMethod(methodName, String.class, long.class);
            } catch (Throwable ignore) {
                return defaultValue;
            }
        }
        try {
            return (Long) longGetter.invoke(null, key, defaultValue);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (booleanGetter == null) {
            String methodName = StringDecoder.decode(new byte[]{}, 83);
            try {
                booleanGetter = systemPropertiesClass.getMethod(methodName, String.class, boolean.class);
            } catch (Throwable ignore) {
                return defaultValue;
            }
        }
        try {
            return (Boolean) booleanGetter.invoke(null, key, defaultValue);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    static {
        try {
            // A failed lookup is swallowed so that class initialization still succeeds; every
            // getter then falls back to its default.
            systemPropertiesClass = Class.forName(StringDecoder2.decode(new byte[]{}, 250));
        } catch (Throwable ignore) {
        }
        // The final keys are assigned after the try, so they are set whether or not the class
        // lookup succeeded.
        PRIMARY_KEY = StringDecoder.decode(new byte[]{}, 169);
        SECONDARY_KEY = StringDecoder.decode(new byte[]{}, 89);
    }
}
