package com.vivo.unionsdk;

import com.vivo.unionsdk.ui.ActivityDelegate;

/** Tells the SDK's own host activity apart from the game's activities. */
public class ActivityChecker {

    public static boolean isLoginActivity(String className) {
        // A null or different name gives false.
        return ActivityDelegate.HostActivity.class.getCanonicalName().equals(className);
    }
}
