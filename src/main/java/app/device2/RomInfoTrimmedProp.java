/*
 * Reports the version name as a property value, or a fallback property when the value equals a
 * marker, with its first character cut off. The tag is a fixed decoded string.
 */
package app.device2;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RomInfoTrimmedProp extends RomInfo {
    @Override
    public String getVersionName() {
        String fallbackKey = StringDecoder2.decode(new byte[]{}, 60);
        // The chosen value must have at least one character, or substring(1) throws
        // StringIndexOutOfBoundsException.
        String value = DeviceUtil.getProperty(StringDecoder.decode(new byte[]{}, 2));
        // Drops the first character of the chosen property value.
        return (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 160), value) ? DeviceUtil.getProperty(fallbackKey) : value).substring(1);
    }

    @Override
    public String getVersionTag() {
        return StringDecoder.decode(new byte[]{}, 167);
    }
}
