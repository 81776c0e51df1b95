package com.vivo.mobilead.antifraud.deviceid.provider;

/** A device id provider that reads the open anonymous device id (OAID) from the maker's service. */
public abstract class OaidFetcher extends DeviceIdProvider {

    public abstract String fetchOaid();

    @Override
    public String getDeviceId() {
        // For these providers the device id is the OAID itself.
        return fetchOaid();
    }
}
