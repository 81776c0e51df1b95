/*
 * Resolves a DNS request as one link of an interceptor chain, using the request's host cache to
 * decide whether to go on to the next link. An empty or expired cached record is noted with a
 * provisional error result and the request still proceeds. A fresh record copies its flags onto
 * the request, which may then stop with -5. The next link is called up to twice until it returns a
 * non-empty record. That record's IPs are filtered against the request's excluded IPs, the record
 * is written back to the cache unless it came from it, and the caller receives either the result
 * or a negative error code.
 */
package com.vivo.httpdns.interceptor;

import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.util.HttpDnsUtils;
import com.vivo.httpdns.log.FileLogger;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class HostResolveInterceptor extends BaseFetcher<DnsResult2> {
    private static final String TAG = null;
    private final int maxRetries = 2;

    public HostResolveInterceptor() {
        super(StringDecoder2.decode(new byte[]{}, 176));
    }

    @Override
    public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {
        DnsRequest dnsRequest = chain.getContext().getRequest();
        HostCache hostCache = chain.getContext().getHostCache();
        DnsRecord dnsRecord = hostCache.getRecord(dnsRequest.getCacheKey());
        Config config = chain.getContext().getConfig();
        DnsResult2 result = null;
        // A missing or empty record gives a provisional -42 result, and an expired one gives -41.
        // Neither returns here, so the chain is still consulted, and the loop below replaces this
        // result whenever proceed() runs.
        if (dnsRecord == null || dnsRecord.isEmpty()) {
            String message = StringDecoder.decryptString(new byte[]{}, 92);
            if (FileLogger.selfLogEnabled) {
                FileLogger.warn(StringDecoder2.decode(new byte[]{}, 41), message);
            }
            result = new DnsResult2.Builder(chain, this).code(-42).message(message).build();
        } else if (dnsRecord.isExpired(config)) {
            String message = StringDecoder2.decode(new byte[]{}, 226);
            if (FileLogger.selfLogEnabled) {
                FileLogger.warn(StringDecoder2.decode(new byte[]{}, 214), message);
            }
            result = new DnsResult2.Builder(chain, this).code(-41).message(message).build();
        } else {
            // The cached record's flags are copied onto the request before shouldResolve() is
            // checked, so the cached state decides whether the request still needs resolving.
            int k = dnsRecord.getFlags();
            dnsRequest.setFlag(k);
            boolean logEnabled = FileLogger.selfLogEnabled;
            if (logEnabled) {
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 132),
                        StringDecoder2.decode(new byte[]{}, 21) + k
                                + StringDecoder.decryptString(new byte[]{}, 149) + dnsRequest.getFlag());
            }
            if (!dnsRequest.shouldResolve()) {
                String message = StringDecoder.decryptString(new byte[]{}, 64);
                if (logEnabled) {
                    FileLogger.error(StringDecoder2.decode(new byte[]{}, 18), message);
                }
                return new DnsResult2.Builder(chain, this).code(-5).message(message).build();
            }
        }
        // Without a next link nothing can resolve the host, so the request fails with -43, even
        // after the -42 or -41 path.
        if (chain.next() == null) {
            String message = StringDecoder.decryptString(new byte[]{}, 169);
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 213), message);
            }
            return new DnsResult2.Builder(chain, this).code(-43).message(message).build();
        } else if (FileLogger.selfLogEnabled) {
            FileLogger.info(StringDecoder.decryptString(new byte[]{}, 83),
                    StringDecoder.decryptString(new byte[]{}, 5) + chain.next().getName()
                            + StringDecoder2.decode(new byte[]{}, 168));
        }
        // shouldResolve() is checked again before each attempt. An attempt that yields a null or
        // empty record falls through to the next one. For example, if both attempts return empty
        // records, retryCount reaches 2 and the loop ends, leading to the -7 failure below.
        int maxAttempts = 2;
        int retryCount = 0;
        while (dnsRequest.shouldResolve() && retryCount < maxAttempts) {
            retryCount++;
            result = chain.proceed();
            DnsRecord eRecord = result.getRecord();
            if (eRecord == null || eRecord.isEmpty()) {
                //Domain resolution failure or ip not exists.
            } else {
                String[] ips = eRecord.getIps();
                String[] hostCheck = HttpDnsUtils.removeListedItems(ips, dnsRequest.getExcludedIps());
                // Flags from the earlier cached record are merged into the new record. When there
                // was no cached record, a flag of 0 is added instead.
                int flag = 0;
                if (dnsRecord != null) {
                    flag = dnsRecord.getFlags();
                }
                eRecord.addFlag(flag);
                // If no usable IP survives the exclusion filter, a freshly fetched record is still
                // cached, but the request fails with -6.
                if (hostCheck == null || hostCheck.length <= 0) {
                    //The effective IP is empty and the IP was full filtered.
                    if (!eRecord.isFromCache()) {
                        if (FileLogger.selfLogEnabled) {
                            FileLogger.info(StringDecoder2.decode(new byte[]{}, 62),
                                    StringDecoder2.decode(new byte[]{}, 142) + Arrays.toString(eRecord.getIps()));
                        }
                        hostCache.putRecord(dnsRequest.getCacheKey(), eRecord);
                    }
                    String message = StringDecoder2.decode(new byte[]{}, 245);
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.error(StringDecoder2.decode(new byte[]{}, 145), message);
                    }
                    return new DnsResult2.Builder(chain, this).code(-6).message(message).build();
                } else {
                    //Filter invalid client ip.
                    eRecord.setIps(HttpDnsUtils.subtractStringArrays(ips, hostCheck));
                    if (!eRecord.isFromCache()) {
                        if (FileLogger.selfLogEnabled) {
                            FileLogger.info(StringDecoder2.decode(new byte[]{}, 164),
                                    StringDecoder2.decode(new byte[]{}, 165) + Arrays.toString(eRecord.getIps()));
                        }
                        hostCache.putRecord(dnsRequest.getCacheKey(), eRecord);
                    }
                    eRecord.setIps(hostCheck);
                    return result;
                }
            }
        }
        // This is reached when the loop ran out of attempts, or never ran because shouldResolve()
        // was false. Any result without a non-empty record becomes a -7 failure.
        if (result == null || result.getRecord() == null || result.getRecord().isEmpty()) {
            String message = StringDecoder.decryptString(new byte[]{}, 30);
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 163), message);
            }
            result = new DnsResult2.Builder(chain, this).code(-7).message(message).build();
        }
        return result;
    }
}
