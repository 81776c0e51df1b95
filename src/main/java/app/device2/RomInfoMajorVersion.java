/*
 * Derives the version name from one property by stripping a prefix built from a second property.
 * It maps the name's leading number to one of two tags.
 */
package app.device2;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RomInfoMajorVersion extends RomInfo {
    @Override
    public String getVersionName() {
        String prefix = DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 144));
        // The prefix is the second property's value plus a decoded suffix, and replace removes
        // every occurrence of it.
        return DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 103)).replace(prefix + StringDecoder.decode(new byte[]{}, 112), "");
    }

    @Override
    public String getVersionTag() {
        int major;
        try {
            // The separator is used as a regular expression by split. If the first piece is "6",
            // major is 6 and 6 > 5 selects the first tag. A first piece of "5" selects the second
            // tag, and an unparseable piece returns a third value.
            major = Integer.parseInt(getVersionName().split(StringDecoder2.decode(new byte[]{}, 162))[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder2.decode(new byte[]{}, 180);
        }
        return major > 5 ? StringDecoder.decode(new byte[]{}, 236) : StringDecoder.decode(new byte[]{}, 78);
    }
}
