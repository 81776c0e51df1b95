package com.vivo.mobilead.util;

/**
 * The maker phone's extra value for an ad request of one ad type. It is handed out by the maker's system, which
 * this host does not have, so the value is empty.
 */
public class ExtraInfo {
    private static final ExtraInfo INSTANCE = new ExtraInfo();

    public static ExtraInfo getInstance() {
        return INSTANCE;
    }

    public String getExtraValue(int adType) {
        // Empty for every ad type.
        return "";
    }
}
