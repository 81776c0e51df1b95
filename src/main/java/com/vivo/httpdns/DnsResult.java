/*
 * Value holder for a resolve's outcome. It is made from a stored DnsRecord, from a host and an IP
 * array, or by empty() for a miss.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.db.DnsRecord;

/**
 * Result of a resolve: a code (0 when IPs were found), a message, and the host's IPs.
 */
public class DnsResult {

    private final String host;
    /**
     * Kept as passed and returned as is by getIps.
     */
    private final String[] ips;
    /**
     * Stays 0 unless setCode is called; empty() sets it to -1.
     */
    private int code;
    private String msg;

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]).setCode(-1).setMsg("");
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }
}
