package app.device2;

import android.os.Build;

/**
 * ROM info for brands with no own scheme: the platform's release and build display id.
 */
public class DeviceInfo extends RomInfo {
    @Override
    public String getVersionName() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getVersionTag() {
        // The build display id, a free-form text meant for showing to users.
        return Build.DISPLAY;
    }
}
