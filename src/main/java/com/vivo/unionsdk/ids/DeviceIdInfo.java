package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the OAID (open id) as well. */
public class DeviceIdInfo extends IdInfo {
    private String openId;

    /**
     * Returns null until openId is set, so callers should allow for that.
     */
    public String getOpenId() {
        return openId;
    }
}
