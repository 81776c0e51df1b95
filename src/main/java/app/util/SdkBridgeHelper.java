package app.util;

import android.content.Context;

import sdk.core.base.service.config.SdkConfig;

// Reads a value the app carries in its manifest meta-data (the channel's ids and addresses); "" when absent.
public class SdkBridgeHelper {
    /**
     * The context is not read, and the name is looked up as given.
     */
    public static String decode(Context context, String name) {
        return SdkConfig.getInstance().getConfigValue(name);
    }
}
