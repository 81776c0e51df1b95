/*
 * Builds the version name and the version tag from system properties. Each getter switches to a
 * second property when the first one equals a marker value.
 */
package app.device2;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RomInfoDefault extends RomInfo {
    @Override
    public String getVersionName() {
        // This key is only read when the primary property equals the marker on the next line.
        String fallbackKey = StringDecoder2.decode(new byte[]{}, 8);
        String value = DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 25));
        // After the value is chosen, every occurrence of the decoded substring is removed from it.
        return (TextUtils.equals(StringDecoder.decode(new byte[]{}, 162), value) ? DeviceUtil.getProperty(fallbackKey) : value).replace(StringDecoder.decode(new byte[]{}, 223), "");
    }

    @Override
    public String getVersionTag() {
        // All three strings are decoded on every call, though each branch uses only one prefix.
        String firstPrefix = StringDecoder.decode(new byte[]{}, 196);
        String secondPrefix = StringDecoder2.decode(new byte[]{}, 73);
        String secondKey = StringDecoder.decode(new byte[]{}, 202);
        String property = DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 207));
        StringBuilder builder;
        // When the property equals the marker, the tag is secondPrefix, a separator and the value
        // read under secondKey. Otherwise it is firstPrefix, another separator and the property
        // itself.
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 180), property)) {
            builder = new StringBuilder();
            builder.append(secondPrefix);
            builder.append(StringDecoder2.decode(new byte[]{}, 161));
            builder.append(DeviceUtil.getProperty(secondKey));
        } else {
            builder = new StringBuilder();
            builder.append(firstPrefix);
            builder.append(StringDecoder2.decode(new byte[]{}, 128));
            builder.append(property);
        }
        return builder.toString();
    }
}
