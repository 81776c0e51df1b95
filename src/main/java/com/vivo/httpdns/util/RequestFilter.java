/*
 * Static checks that test a DnsRequest against Config. Both pass any request that is not an
 * HttpRequest, and each constrains an HttpRequest only for one provider value.
 */
package com.vivo.httpdns.util;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpRequest;

import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RequestFilter {
    private static final String NULL_VALUE = null;

    public static boolean isHttpsRequired(@NonNull DnsRequest request, @NonNull Config config) {
        // Only the combination of an HttpRequest, provider 3 and isHttps() false gives false; a
        // plain DnsRequest gives true for any config.
        return !(request instanceof HttpRequest) || config.getProvider() != 3 || config.isHttps();
    }

    public static boolean isRequestAllowed(@NonNull DnsRequest request, Map<String, String> params, @NonNull Config config) {
        // For an HttpRequest under provider 1, params must be non-null and hold all four keys. A
        // null map or any missing key gives false, and extra keys are ignored.
        return !(request instanceof HttpRequest) || config.getProvider() != 1 || (
                params != null
                        && params.containsKey(StringDecoder.decode(new byte[]{}, 104))
                        && params.containsKey(StringDecoder.decode(new byte[]{}, 38))
                        && params.containsKey(StringDecoder2.decode(new byte[]{}, 106))
                        && params.containsKey(StringDecoder2.decode(new byte[]{}, 187))
        );
    }
}
