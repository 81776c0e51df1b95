package com.vivo.httpdns.net.parser;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;

/**
 * Turns a server's answer into the host's record.
 */
public interface DnsProvider {

    /**
     * Called from DnsResult2.Builder.create with the answer's body, which may be null.
     */
    DnsRecord parse(DnsResult2 result, DnsRequest request, Config config, String info);
}
