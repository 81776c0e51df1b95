/*
 * Tells whether the SDK runs in its plugin environment and, if it does, which plugin version is
 * installed locally, read from the plugin manager's stored update info.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.update.UpdateInfo;
import com.vivo.unionsdk.utils.Helpers;

/** The downloaded plugin client, when one serves the SDK. */
public class DynamicClient {
    private static final DynamicClient instance = new DynamicClient();

    public static DynamicClient getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return Helpers.isDynamicEnv();
    }

    /**
     * Yields 0 both outside the plugin environment and when no local update info exists, so a 0
     * cannot tell those two cases apart.
     */
    public int getVersion() {
        if (!isAvailable()) {
            return 0;
        }
        UpdateInfo info = PluginManager.getInstance(UnionSdkManager.getAppContext(UnionSdkManager.getInstance()))
                .getLocalUpdateInfo();
        return info == null ? 0 : info.localVersionCode;
    }
}
