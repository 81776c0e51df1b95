package com.vivo.httpdns.net.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of the servers that the config names no provider for: the answer is the host's IPs,
 * separated by commas.
 */
public class DefaultDnsProvider implements DnsProvider {

    @Override
    public DnsRecord parse(DnsResult2 result, DnsRequest request, Config config, String info) {
        if (TextUtils.isEmpty(info)) {
            // An empty or null answer gives the host's record with no IPs.
            return DnsRecord.forHost(request.getHost());
        }
        List<String> ips = new ArrayList<>();
        for (String ip : info.split(",")) {
            if (!TextUtils.isEmpty(ip.trim())) {
                ips.add(ip.trim());
            }
        }
        return DnsRecord.forHostWithIps(request.getHost(), ips.toArray(new String[0]));
    }
}
