/*
 * Answers a DNS lookup from the host cache when it can, and otherwise hands it to the next handler
 * in the chain, caching what comes back. A cached record is used only if it exists, is non-empty,
 * is not expired under the current config and shares at least one flag bit with the requested
 * service type. A miss logs its reason and then delegates, or returns code -13 when no next
 * handler exists. A fresh, non-empty record from downstream is stored under the request's cache
 * key unless it is of special origin.
 */
package com.vivo.httpdns.request.handler;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.db.HostCache;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.chain.Task;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CacheHandler extends BaseFetcher<DnsResult2> {
    private static final String TAG = null;

    public CacheHandler() {
        super(StringDecoder.decode(new byte[]{}, 16));
    }

    @Override
    public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {
        DnsRequest request = chain.getContext().getRequest();
        HostCache hostCache = chain.getContext().getHostCache();
        DnsRecord record = hostCache.getRecord(request.getCacheKey());
        Config config = chain.getContext().getConfig();
        String errorInfo;
        if (record == null || record.isEmpty()) {
            errorInfo = StringDecoder2.decode(new byte[]{}, 241);
            new DnsResult2.Builder(chain, this).record(record).code(-12).message(errorInfo).build();
        } else if (record.isExpired(config)) { //当前记录已过期
            errorInfo = StringDecoder.decode(new byte[]{}, 190);
            new DnsResult2.Builder(chain, this).record(record).code(-11).success(false).message(errorInfo).build();
        } else {
            //校验服务类别
            int cacheServiceType = record.getFlags();
            int requestCacheType = request.getServiceType();
            if ((cacheServiceType & requestCacheType) == 0) { //服务类型不相等，走到这里
                errorInfo = StringDecoder2.decode(new byte[]{}, 173);
                new DnsResult2.Builder(chain, this).record(record).code(-14).success(false).message(errorInfo).build();
            } else {
                String fetchMsg = StringDecoder.decode(new byte[]{}, 196) + request.getHost()
                        + StringDecoder.decode(new byte[]{}, 178) + Arrays.toString(record.getIps());
                if (FileLogger.selfLogEnabled) {
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 172), fetchMsg);
                }
                // A hit returns at once without calling the chain, reporting the record's own
                // flags as the service type.
                return new DnsResult2.Builder(chain, this).code(10).success(true).record(record).serviceType(record.getFlags()).message(fetchMsg).build();
            }
        }

        if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 106), errorInfo);
        }
        // Each miss case, whether absent, empty, expired or a type mismatch, reaches here with its
        // reason in errorInfo.
        if (chain.next() == null) {
            String noNextInfo = StringDecoder.decode(new byte[]{}, 16);
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decode(new byte[]{}, 113), noNextInfo);
            }
            return new DnsResult2.Builder(chain, this).code(-13).message(noNextInfo).build();
        } else {
            if (FileLogger.selfLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 198) + chain.next().getName()
                        + StringDecoder2.decode(new byte[]{}, 33);
                FileLogger.warn(StringDecoder.decode(new byte[]{}, 138), msg);
            }
            // The downstream result is returned as is, whether or not its record is cached below.
            DnsResult2 result = chain.proceed();
            DnsRecord freshRecord = result.getRecord();
            // Empty and special-origin records are not cached, so the next lookup for this key
            // misses again and goes downstream.
            if (freshRecord != null && !freshRecord.isEmpty() && !freshRecord.isSpecialOrigin()) {
                if (FileLogger.selfLogEnabled) {
                    String infoMsg = StringDecoder2.decode(new byte[]{}, 171) + Arrays.toString(freshRecord.getIps());
                    FileLogger.info(StringDecoder.decode(new byte[]{}, 191), infoMsg);
                }
                hostCache.putRecord(request.getCacheKey(), freshRecord);
            }
            return result;
        }
    }
}
