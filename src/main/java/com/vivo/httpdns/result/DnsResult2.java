/*
 * Each result is built through Builder. The constructor records the start time, create parses the
 * answer body with the given DnsProvider using the chain's request and config, and commit marks
 * the record with its source and measures the step's time. Server and retry count are not stored;
 * they are read live from the chain's request, so they reflect the request at the time of the
 * call. Setters return this, so a step can adjust the result before or after commit.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.net.parser.DnsProvider;

/**
 * What a step of the resolve chain gives back: a code, a message and, on success, the host's record,
 * with the source (2 local DNS, 4 HTTP DNS, 8 guaranteed IP) that gave it.
 */
public class DnsResult2 {

    private final Task.Chain<DnsResult2> chain;
    private final long startTime;
    private DnsRecord record;
    private int code;
    private String message;
    private boolean success;
    private int httpCode;
    private boolean errorIp;
    private int source;
    private String ip;
    private long selfTime;

    private DnsResult2(Task.Chain<DnsResult2> chain) {
        this.chain = chain;
        // Start of the step's timing. commit subtracts it, so selfTime covers building and
        // parsing.
        this.startTime = System.currentTimeMillis();
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDnsServer() {
        DnsRequest request = chain == null ? null : chain.getContext().getRequest();
        // Null when the result has no chain or the chain's context has no request. getRetryCount
        // gives 0 in the same cases.
        return request == null ? null : request.getCurrentServer();
    }

    public int getRetryCount() {
        DnsRequest request = chain == null ? null : chain.getContext().getRequest();
        return request == null ? 0 : request.getRetryCount();
    }

    public boolean isCached() {
        return record != null && record.isFromCache();
    }

    public long getSelfTime() {
        return selfTime;
    }

    public DnsResult2 setErrorIp(boolean errorIp) {
        this.errorIp = errorIp;
        return this;
    }

    public DnsResult2 setSource(int source) {
        this.source = source;
        return this;
    }

    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResult2 setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Ends the result: the record takes the source that gave it, and the step's time is kept. */
    public DnsResult2 commit() {
        // A source of 0 means none was set, so the record is left unmarked. Each extra call to
        // commit calls addOriginFlag again and measures the time again.
        if (record != null && source != 0) {
            record.addOriginFlag(source);
        }
        selfTime = System.currentTimeMillis() - startTime;
        return this;
    }

    public static class Builder {
        private final DnsResult2 result;
        private String body;
        private DnsProvider provider;

        public Builder(Task.Chain<DnsResult2> chain, Task<DnsResult2> task) {
            this.result = new DnsResult2(chain);
        }

        public Builder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder message(String message) {
            result.message = message;
            return this;
        }

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        public Builder serviceType(int serviceType) {
            // Stored as the source that commit adds to the record, for example 4 for HTTP DNS.
            result.source = serviceType;
            return this;
        }

        public Builder httpCode(int httpCode) {
            result.httpCode = httpCode;
            return this;
        }

        public Builder errorIp(boolean errorIp) {
            result.errorIp = errorIp;
            return this;
        }

        /** The answer's text and the parser that makes the record of it. */
        public Builder data(String body, DnsProvider provider) {
            this.body = body;
            this.provider = provider;
            return this;
        }

        /** The result with its record parsed, still open to the setters. */
        public DnsResult2 create() {
            // Without a provider or a chain, the record stays whatever record() set, possibly
            // null. With both, the parsed record replaces it, even when record() was called.
            if (provider != null && result.chain != null) {
                result.record = provider.parse(result, result.chain.getContext().getRequest(),
                        result.chain.getContext().getConfig(), body);
            }
            return result;
        }

        public DnsResult2 build() {
            // Suits a finished result. Use create when setters still need to run first, since
            // commit fixes selfTime and the origin flag.
            return create().commit();
        }
    }
}
