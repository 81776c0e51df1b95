package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets a one-time call through once; every later call of the same method is intercepted. */
public class DoubleCallInterceptor {
    private static final Set<String> called = new HashSet<>();

    public static synchronized boolean intercept(String methodSignature) {
        // add returns false for a repeat, so the first call gets false and is let through, while
        // every later one gets true.
        return !called.add(methodSignature);
    }
}
