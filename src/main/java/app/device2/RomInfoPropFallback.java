package app.device2;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.DeviceUtil;

import app.crypto.strings.StringDecoder2;

public class RomInfoPropFallback extends RomInfo {
    @Override
    public String getVersionName() {
        String fallbackKey = StringDecoder2.decode(new byte[]{}, 155);
        String value = DeviceUtil.getProperty(StringDecoder2.decode(new byte[]{}, 127));
        // The second property is only read when the first one holds the marker value.
        return TextUtils.equals(StringDecoder2.decode(new byte[]{}, 209), value) ? DeviceUtil.getProperty(fallbackKey) : value;
    }

    @Override
    public String getVersionTag() {
        return StringDecoder2.decode(new byte[]{}, 133);
    }
}
