package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.utils.LOG;

/** First step of a client's start: the SDK log follows the game's debuggable flag. */
public class SdkBootstrap {

    public static void init(Context context) {
        // Overwrites any earlier LOG.DEBUG value for the whole process.
        LOG.DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
