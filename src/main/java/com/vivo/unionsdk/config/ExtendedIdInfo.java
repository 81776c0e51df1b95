package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the UDID as well. */
public class ExtendedIdInfo extends IdInfo {
    private String udid;

    /**
     * Returns null when no UDID was set, so callers should check.
     */
    public String getUdid() {
        return udid;
    }
}
