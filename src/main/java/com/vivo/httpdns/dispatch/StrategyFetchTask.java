/*
 * Chooses which resolution steps run for a DNS request and in what order, then executes them as an
 * interceptor chain. It first checks whether the request is a reverse lookup, then the local-only
 * and HTTP-only flags, and then the configured strategy 0, 1 or 2. Each branch fills a list of
 * handlers and may set the request's resolve mode. The list is handed to an InterceptorChain
 * starting at index 0, with this task as its context. The HTTP step gets a response parser picked
 * from the configured provider number.
 */
package com.vivo.httpdns.dispatch;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.chain.Callback2;
import com.vivo.httpdns.chain.InterceptorChain;
import com.vivo.httpdns.ip.DnsManager2;
import com.vivo.httpdns.interceptor.HostResolveInterceptor;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.net.parser.DefaultDnsProvider;
import com.vivo.httpdns.net.parser.DnsProvider;
import com.vivo.httpdns.net.parser.JsonErrorCodeParser;
import com.vivo.httpdns.net.parser.JsonHostMapParser;
import com.vivo.httpdns.net.parser.JsonIpListParser;
import com.vivo.httpdns.net.parser.PlainTextParser;
import com.vivo.httpdns.request.handler.CacheHandler;
import com.vivo.httpdns.request.handler.DnsLookupHandler;
import com.vivo.httpdns.request.handler.FetchRetryHandler;
import com.vivo.httpdns.request.handler.GuaranteedIpHandler;
import com.vivo.httpdns.request.handler.HttpHandler;
import com.vivo.httpdns.request.handler.RetryHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class StrategyFetchTask extends BaseFetchTask<DnsResult2> {

    private static final String TAG = null;

    public StrategyFetchTask(DnsManager2 dispatcher, DnsRequest httpClient, Config config,
                             SSLSocketFactory socketFactory, HostnameVerifier hostnameVerifier,
                             Callback2<DnsResult2> callback) {
        super(dispatcher, httpClient, config, socketFactory, hostnameVerifier, callback);
    }

    /**
     * Builds a new parser on each call. Provider 1 to 4 map to the four JSON and plain-text
     * parsers; any other value, e.g. 0 or 7, falls through to DefaultDnsProvider.
     */
    private DnsProvider selectProvider() {
        switch (config.getProvider()) {
            case 1:
                return new JsonErrorCodeParser();
            case 2:
                return new JsonIpListParser();
            case 3:
                return new PlainTextParser();
            case 4:
                return new JsonHostMapParser();
        }
        return new DefaultDnsProvider();
    }

    @Override
    public DnsResult2 doRequest() throws IOException {
        List interceptors = new ArrayList<>();

        // 按请求类型与配置的策略组装拦截器链
        if (!httpClient.isReverseLookup()) {
            // Every non-empty forward chain starts with FetchRetryHandler followed by
            // CacheHandler. Local-only requests then use only the system lookup, with no HTTP step
            // and no guaranteed-IP fallback.
            if (httpClient.isLocalDnsOnly()) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 155));

                interceptors.add(new FetchRetryHandler());
                interceptors.add(new CacheHandler());
                interceptors.add(new DnsLookupHandler());
            } else if (httpClient.isHttpDnsOnly()) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 179), StringDecoder.decryptString(new byte[]{}, 58));

                // HTTP-only requests skip the local lookup; RetryHandler is always placed directly
                // before the HttpHandler it wraps.
                interceptors.add(new FetchRetryHandler());
                interceptors.add(new CacheHandler());
                interceptors.add(new RetryHandler());
                interceptors.add(new HttpHandler(selectProvider()));
            } else if (config.getStrategy() == 0) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decryptString(new byte[]{}, 159));

                // Strategy 0 uses no HTTP step, but unlike the local-only flag it adds
                // GuaranteedIpHandler as the last step.
                interceptors.add(new FetchRetryHandler());

                interceptors.add(new CacheHandler());
                interceptors.add(new DnsLookupHandler());

                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 1) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 37));

                // Strategy 1 tries the local lookup before HTTP, with GuaranteedIpHandler last.
                interceptors.add(new FetchRetryHandler());

                interceptors.add(new CacheHandler());
                interceptors.add(new DnsLookupHandler());
                interceptors.add(new RetryHandler());
                interceptors.add(new HttpHandler(selectProvider()));

                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 2) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decryptString(new byte[]{}, 94));

                // Strategy 2 reverses the order of strategy 1: HTTP first, the local lookup after
                // it, and GuaranteedIpHandler last.
                interceptors.add(new FetchRetryHandler());

                interceptors.add(new CacheHandler());
                interceptors.add(new RetryHandler());
                interceptors.add(new HttpHandler(selectProvider()));
                interceptors.add(new DnsLookupHandler());

                interceptors.add(new GuaranteedIpHandler());
            }
        } else {
            // Reverse lookups have no HTTP-only branch, so an HTTP-only reverse request falls
            // through to the strategy checks. These chains use HostResolveInterceptor in place of
            // CacheHandler.
            if (httpClient.isLocalDnsOnly()) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 203));
                // The resolve mode is written onto the shared request object before the chain runs
                // and is not reset afterwards; local-only requests and strategy 0 use mode 2.
                httpClient.setResolveMode(2);
                interceptors.add(new FetchRetryHandler());
                interceptors.add(new HostResolveInterceptor());
                interceptors.add(new DnsLookupHandler());
            } else if (config.getStrategy() == 0) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 149), StringDecoder.decryptString(new byte[]{}, 159));
                httpClient.setResolveMode(2);
                interceptors.add(new FetchRetryHandler());
                interceptors.add(new HostResolveInterceptor());
                interceptors.add(new DnsLookupHandler());
                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 1) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 117));

                // Strategies 1 and 2 both set mode 6, and their chains include the HTTP step.
                httpClient.setResolveMode(6);

                interceptors.add(new FetchRetryHandler());

                interceptors.add(new HostResolveInterceptor());
                interceptors.add(new DnsLookupHandler());

                interceptors.add(new RetryHandler());
                interceptors.add(new HttpHandler(selectProvider()));

                interceptors.add(new GuaranteedIpHandler());
            } else if (config.getStrategy() == 2) {
                if (FileLogger.selfLogEnabled)
                    FileLogger.info(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decryptString(new byte[]{}, 8));
                httpClient.setResolveMode(6);
                interceptors.add(new FetchRetryHandler());
                interceptors.add(new HostResolveInterceptor());

                interceptors.add(new RetryHandler());
                interceptors.add(new HttpHandler(selectProvider()));

                interceptors.add(new DnsLookupHandler());
                interceptors.add(new GuaranteedIpHandler());
            }
        }

        // If the strategy is none of 0, 1 or 2 and no flag matched, the list is still empty here
        // and is passed on unchanged.
        InterceptorChain<DnsResult2> httpChain =
                new InterceptorChain<>(interceptors,
                        0, this);

        // The chain's result is returned as is, and any IOException from a handler propagates to
        // execute() or to the queued FetchTask.
        return httpChain.proceed();
    }

}
