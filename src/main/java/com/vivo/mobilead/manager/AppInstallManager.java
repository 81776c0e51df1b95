package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.NamePair;
import com.vivo.ic.SystemUtils;

/**
 * The phone maker's app-install service, which opens an installed app for an ad's session. It is part of the
 * maker's system: off the maker's phones it is not there, and on this host nothing is supported or available.
 */
public class AppInstallManager {
    private static final AppInstallManager INSTANCE = new AppInstallManager();

    /**
     * context is not used; every caller gets the same instance.
     */
    public static AppInstallManager getInstance(Context context) {
        return INSTANCE;
    }

    /** An ad session can go through the service only on the maker's phones. */
    public boolean isSupported(String sessionId) {
        // A null or empty session id is never supported, even on the maker's phones.
        return !TextUtils.isEmpty(sessionId) && SystemUtils.isVivoPhone();
    }

    /** The service's app is not installed here. */
    public boolean isAvailable() {
        return false;
    }

    public boolean launch(NamePair target) {
        // Always false: no target is ever opened.
        return false;
    }
}
