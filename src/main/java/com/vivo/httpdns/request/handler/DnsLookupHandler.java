/*
 * Resolves the request's host through the platform resolver as one link in a handler chain,
 * producing a DnsResult2. When the request restricts its sources, the handler runs only if source
 * 2 is allowed, and then marks that source used. Otherwise it hands off to the next link, or
 * returns code -44 if there is none. A resolved address is checked against the config's error IPs
 * or patterns and, on a match, is returned at once with code 20. In every other case the result
 * built here is returned only when no later link exists; if one does, that link's result replaces
 * it.
 */
package com.vivo.httpdns.request.handler;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.net.parser.DnsProvider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.net.InetAddress;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * @Description: 从本地Dns获取Dns解析结果
 */
public class DnsLookupHandler extends BaseFetcher<DnsResult2> {

    private static final String tag = null;

    public DnsLookupHandler() {
        super(StringDecoder2.decode(new byte[]{}, 33));
    }

    @Override public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {

        DnsResult2 dnsResult2;

        DnsRequest request = chain.getContext().getRequest();

        String errorReason;
        String host = request.getHost();
        String clientIp = "";
        String message = "";
        boolean isErrorHost = false;

        if (request.isSourceRestricted()){

            if (!request.hasSource(2)){
                if (chain.next() != null){
                    if (FileLogger.selfLogEnabled){
                        String errorInfo = StringDecoder.decryptString(new byte[]{}, 24) + chain.next().getName() + StringDecoder.decryptString(new byte[]{}, 155);
                        FileLogger.warn(StringDecoder.decryptString(new byte[]{}, 177), errorInfo);
                    }
                    return chain.proceed();
                }

                errorReason = StringDecoder.decryptString(new byte[]{}, 242);
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder2.decode(new byte[]{}, 244), errorReason);
                }
                return new DnsResult2.Builder(chain, this)
                        .code(-44)
                        .message(errorReason)
                        .build();
            }
            // Marks source 2 as consumed on the shared request before the lookup runs, so later
            // links can see it was taken.
            request.useSource(2);
        }

        try {
            // InetAddress.getByName blocks on the system resolver and yields a single address, so
            // at most one IP ever reaches the record. Any failure, including an unknown host, is
            // caught and its text kept in message for the -22 result.
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress != null) {
                clientIp = inetAddress.getHostAddress();
            }
        } catch (Exception e) {
            message = e.toString();
            if (FileLogger.selfLogEnabled) {
                String errorInfo = e.toString();
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 105), errorInfo);
            }
        }

        if(!TextUtils.isEmpty(clientIp)){

            // The anonymous provider wraps whatever token it is given into a one-element IP array
            // for the request's host, so the record holds exactly one address.
            DnsResult2.Builder builder = new DnsResult2.Builder(chain, this).data(clientIp, new DnsProvider() {
                @Override
                public DnsRecord parse(DnsResult2 result, DnsRequest request, Config config, String token) {
                    return DnsRecord.forHostWithIps(request.getHost(), new String[]{token});
                }
            });

            // A true answer from isHostAllowed against the configured error IPs or patterns marks
            // this lookup as an error host.
            isErrorHost = HttpDnsUtils.isHostAllowed(clientIp, chain.getContext().getConfig().getErrorIpsOrRegexs());
            if (isErrorHost){
                message = StringDecoder.decryptString(new byte[]{}, 179) + clientIp;
                if (FileLogger.selfLogEnabled) {
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 110), message);
                }
                // Returns right away with code 20, errorIp set and service type 2, skipping both
                // the error log and any later link.
                return builder.code(20)
                        .errorIp(true)
                        .serviceType(2)
                        .message(message)
                        .build();
            }
            message = StringDecoder2.decode(new byte[]{}, 109) + clientIp;

            // Code -21 is kept only when no later link exists, because the check below lets the
            // next link's result win.
            dnsResult2 = builder.code(-21).message(message).build();

        } else {
            // An empty clientIp covers both a thrown lookup and a null address; message then holds
            // the exception text or stays empty.
            message = StringDecoder2.decode(new byte[]{}, 9) + message;
            dnsResult2 = new DnsResult2.Builder(chain, this)
                    .code(-22)
                    .message(message)
                    .build();
        }

        if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 98), message);
        }

        if (chain.next() != null){
            if (FileLogger.selfLogEnabled){
                String errorInfo = StringDecoder.decryptString(new byte[]{}, 89) + chain.next().getName() + StringDecoder.decryptString(new byte[]{}, 207);
                FileLogger.warn(StringDecoder.decryptString(new byte[]{}, 45), errorInfo);
            }
            return chain.proceed();
        }

        return dnsResult2;
    }
}
