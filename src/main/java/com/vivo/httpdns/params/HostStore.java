package com.vivo.httpdns.params;

import com.vivo.httpdns.http.DnsRequest;

import java.util.Map;

/**
 * The device and app parameters sent with the resolver's requests.
 */
public interface HostStore {

    String getDeviceId();

    /**
     * Sent with each config fetch.
     */
    Map<String, String> getCommonParams();

    String getUuid();

    String getAppId();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    /**
     * Sent with each HTTP DNS resolve.
     */
    Map<String, String> getRequestParams(DnsRequest request);

    void putParam(Map<String, String> params, String key, String value);
}
