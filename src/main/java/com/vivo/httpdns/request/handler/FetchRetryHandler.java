/*
 * Wraps the rest of the chain and re-runs it against the request's next server until a result
 * carries a non-empty record or the request reports no further host. Each retry calls
 * shiftToNextServer before proceeding, so downstream links see the changed host through the shared
 * request object.
 */
package com.vivo.httpdns.request.handler;

import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * @Description: 域名解析失败重试
 */
public class FetchRetryHandler extends BaseFetcher<DnsResult2> {

    private static final String tag = null;

    public FetchRetryHandler() {
        super(StringDecoder2.decode(new byte[]{}, 154));
    }

    /**
     * A result counts as valid only when it and its record are non-null and the record is not
     * empty, so a null result from a later link is treated as a failure.
     */
    private boolean isValid(DnsResult2 dnsResult){
        if (dnsResult == null){
            return false;
        }

        DnsRecord dnsRecord = dnsResult.getRecord();

        if (dnsRecord == null){
            return false;
        }

        return !dnsRecord.isEmpty();
    }

    @Override public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {
        // The cast means this handler only works when the context holds an HttpRequest; any other
        // type throws ClassCastException.
        HttpRequest request = (HttpRequest) chain.getContext().getRequest();

        if (FileLogger.selfLogEnabled) {
            String errorInfo = StringDecoder2.decode(new byte[]{}, 170) + request.getHost();
            FileLogger.info(StringDecoder.decryptString(new byte[]{}, 230), errorInfo);
        }

        DnsResult2 dnsResult = chain.proceed();
        // The loop stops at the first valid result or when hasNextHost is false, and the last
        // result is returned even if it is invalid.
        while (!isValid(dnsResult) && request.hasNextHost()){
            request.shiftToNextServer();
            if (FileLogger.selfLogEnabled) {
                String errorInfo = StringDecoder2.decode(new byte[]{}, 80) + request.getHost();
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 247), errorInfo);
            }
            dnsResult = chain.proceed();
        }

        return dnsResult;
    }
}
