/*
 * Chooses, from the device brand, which subclass reports the ROM version name and version tag
 * through the two abstract getters. Callers get an instance from detect() and then call
 * getVersionName() and getVersionTag() on it. The subclasses read system properties through
 * DeviceUtil.
 */
package app.device2;

import android.os.Build;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public abstract class RomInfo {
    public RomInfo() {
        getClass().getSimpleName();
    }

    // Picks the ROM-specific implementation by device brand.
    public static RomInfo detect() {
        // The brand is lowercased so that each comparison below ignores case.
        String brand = Build.BRAND.toLowerCase();
        // The checks run in order and the first brand that matches decides the subclass.
        if (TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 229))) {
            return new RomInfoMajorVersion();
        }
        if (TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 208)) || TextUtils.equals(brand, StringDecoder2.decode(new byte[]{}, 76))) {
            return new RomInfoDefault();
        }
        if (TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 78)) || TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 105))) {
            return new RomInfoPropFallback();
        }
        // Brands in this group of three get RomInfoTrimmedProp. Any other brand gets
        // RomInfoDirectProp if it matches one more brand, and DeviceInfo otherwise.
        if (!TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 190)) && !TextUtils.equals(brand, StringDecoder2.decode(new byte[]{}, 237)) && !TextUtils.equals(brand, StringDecoder2.decode(new byte[]{}, 68))) {
            return TextUtils.equals(brand, StringDecoder.decode(new byte[]{}, 10)) ? new RomInfoDirectProp() : new DeviceInfo();
        }
        return new RomInfoTrimmedProp();
    }

    public abstract String getVersionName();

    public abstract String getVersionTag();
}
