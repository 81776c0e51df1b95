package com.vivo.mobilead.antifraud.deviceid;

/** Gives the payload a device-id request sends. */
public interface IdSource {
    /**
     * The payload the device-id request sends.
     */
    String getEncryptedId();
}
