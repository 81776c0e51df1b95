package com.vivo.mobilead.antifraud.common;

import android.content.Context;

/**
 * The application context the anti-fraud parts read device facts with, set when the service is created, and the
 * device id the server last gave.
 */
public class AppContextHolder {
    /**
     * Null until VivoAntiFraud.create succeeds past its null checks.
     */
    public static volatile Context context;
    public static volatile String cachedId;
}
