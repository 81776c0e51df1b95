package com.vivo.mobilead.model;

/**
 * The host app's say over which device values the SDK may read. A host overrides what it decides; the defaults
 * hand over nothing and allow nothing beyond what the SDK's own settings allow.
 */
public abstract class VCustomController {

    /** The IMEI the host hands in itself; none by default. */
    public String getImei() {
        return null;
    }

    /** The location the host hands in itself; none by default. */
    public VLocation getLocation() {
        return null;
    }

    /**
     * The one default that grants something: personalised recommendation stays on unless the host
     * returns false.
     */
    public boolean isCanPersonalRecommend() {
        return true;
    }

    /**
     * Each isCanUse* default is false, so a host must override a method to let the SDK read that
     * value.
     */
    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseApplist() {
        return false;
    }

    public boolean isCanUseImsi() {
        return false;
    }

    public boolean isCanUseIp() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseMac() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }
}
