/*
 * Returns the raw values of two system properties as the version name and the version tag, with no
 * fallback or trimming.
 */
package app.device2;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import app.crypto.strings.StringDecoder2;

public class RomInfoDirectProp extends RomInfo {
    @Override
    public String getVersionName() {
        return DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 65));
    }

    @Override
    public String getVersionTag() {
        return DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 3));
    }
}
