package com.vivo.mobilead.antifraud.deviceid;

/** Gives the app id a device-id request is made for. */
public interface AppIdSource {
    /**
     * The id the server request is made for.
     */
    String getAppId();
}
