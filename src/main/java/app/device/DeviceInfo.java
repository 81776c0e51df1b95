/*
 * Fills facts with three device values: the tablet flag as 1 or 0, and the screen width and height
 * in pixels, read from the context SdkManager holds. With no context yet, facts stays unchanged.
 * Each later call overwrites the same keys.
 */
package app.device;

import android.content.Context;

import java.util.HashMap;

import app.sdk.core2.SdkManager;

/** Device facts the event pipeline reports once a start, read through app.util.DeviceInfo. */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public final HashMap<String, Object> facts = new HashMap<>();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void loadDeviceInfo() {
        Context context = SdkManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        facts.put("tablet", app.util.DeviceInfo.isTablet(context) ? 1 : 0);
        facts.put("screen_width", context.getResources().getDisplayMetrics().widthPixels);
        facts.put("screen_height", context.getResources().getDisplayMetrics().heightPixels);
    }
}
