package com.vivo.httpdns.ip;

/**
 * Address family asked of the resolver.
 */
public enum IpMode {
    /**
     * The order matters: DnsRequest.getMode gives the ordinal.
     */
    IPV4,
    IPV6,
    UNKNOWN
}
