/*
 * Fetches DNS data over HTTP as a link in a handler chain, using the request, config, socket
 * factory and hostname verifier held by the chain's context. Under a source restriction it runs
 * only when source 4 is allowed and marks that source used; otherwise it defers to the next link
 * or returns -45. A forbidden config yields -2 without sending a request. Otherwise the response
 * is mapped to a code, and when the body is parsed the injected DnsProvider builds the record. A
 * parsed record that filterRecordIps flags is returned at once with code 0; every other outcome is
 * replaced by the next link's result when one exists.
 */
package com.vivo.httpdns.request.handler;

import android.text.TextUtils;

import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.net.parser.DnsProvider;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * @Description: 从Http直接获取Dns解析结果
 */
public class HttpHandler extends BaseFetcher<DnsResult2> {

    private static final String tag = null;
    /**
     * Parser handed to the result builder to turn a successful response body into a record; it is
     * set in the constructor and not changed here.
     */
    private DnsProvider callback;

    public HttpHandler(DnsProvider callback) {
        super(StringDecoder2.decode(new byte[]{}, 93));
        this.callback = callback;
    }

    @Override public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {

        DnsResult2 dnsResult2 ;

        DnsRequest request = chain.getContext().getRequest();
        Config config = chain.getContext().getConfig();
        SSLSocketFactory sslSocketFactory = chain.getContext().getSocketFactory();
        HostnameVerifier verifier = chain.getContext().getHostnameVerifier();

        HttpExecutor httpExecutor = new HttpExecutor(request, config, sslSocketFactory, verifier);

        if (request.isSourceRestricted()){

            if (!request.hasSource(4)){

                if (chain.next() != null){
                    if (FileLogger.selfLogEnabled){
                        String errorReason = StringDecoder.decryptString(new byte[]{}, 242) + chain.next().getName() + StringDecoder.decryptString(new byte[]{}, 71);
                        FileLogger.warn(StringDecoder2.decode(new byte[]{}, 160), errorReason);
                    }
                    return chain.proceed();
                }

                String errorReason = StringDecoder2.decode(new byte[]{}, 160);
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 156), errorReason);
                }
                return new DnsResult2.Builder(chain, this)
                        .code(-45)
                        .message(errorReason)
                        .build();
            }
            request.useSource(4);
        }

        String errorReason;
        if (config.isForbiden()){
            errorReason = StringDecoder2.decode(new byte[]{}, 139);
            dnsResult2 = new DnsResult2.Builder(chain, this)
                    .code(-2)
                    .message(errorReason)
                    .build();
        } else {

            try {
                HttpResponse response = httpExecutor.execute();

                // isFailed is tested first, so a failed response always gets code 1 with the
                // response's error text, whatever its status or body.
                if (response.isFailed()) {
                    // http请求结果有异常
                    errorReason = StringDecoder.decryptString(new byte[]{}, 4) + response.error;
                    dnsResult2 = new DnsResult2.Builder(chain, this)
                            .code(1)
                            .httpCode(response.code)
                            .message(errorReason)
                            .build();
                } else if (response.isSuccessful() && !TextUtils.isEmpty(response.body)){
                    // Only a successful response with a non-empty body is parsed. The result is
                    // created rather than built so the setters below can finish it before
                    // commit().
                    dnsResult2 = new DnsResult2.Builder(chain, this)
                            .httpCode(response.code)
                            .data(response.body, callback)
                            .create();

                    // filterRecordIps receives the parsed record and the config's error IPs or
                    // patterns; a true answer marks the answer as an error IP.
                    if (HttpDnsUtils.filterRecordIps(dnsResult2.getRecord(), chain.getContext().getConfig().getErrorIpsOrRegexs())){

                        String info = StringDecoder.decryptString(new byte[]{}, 34) + response.body;
                        if (FileLogger.selfLogEnabled) {
                            FileLogger.info(StringDecoder2.decode(new byte[]{}, 200), info);
                        }

                        // Code 0 with errorIp and source 4 set, and the early return skips both
                        // the error log and any later link.
                        dnsResult2.setErrorIp(true)
                                .setSource(4)
                                .setCode(0)
                                .setHttpCode(response.code)
                                .setMessage(info)
                                .commit();
                        return dnsResult2;

                    } else {
                        errorReason = StringDecoder.decryptString(new byte[]{}, 238) + response.body;

                        // Otherwise the parsed result is kept with code 3 and committed, but the
                        // next link may still replace it below.
                        dnsResult2.setCode(3)
                                .setHttpCode(response.code)
                                .setMessage(errorReason)
                                .commit();
                    }

                } else {

                    // Reached for a response that is neither failed nor successful with a body,
                    // for example a successful response whose body is empty, and mapped to code 4.
                    errorReason = StringDecoder.decryptString(new byte[]{}, 46) + response.code + StringDecoder2.decode(new byte[]{}, 170) + response.body;
                    dnsResult2 = new DnsResult2.Builder(chain, this)
                            .code(4)
                            .httpCode(response.code)
                            .message(errorReason)
                            .build();
                }
            } catch (HttpException e) {
                // An HttpException from execute becomes code 2 with httpCode -1.
                errorReason = StringDecoder2.decode(new byte[]{}, 178) + e;
                dnsResult2 = new DnsResult2.Builder(chain, this)
                        .code(2)
                        .httpCode(-1)
                        .message(errorReason)
                        .build();
            }
        }

        // Every path that reaches here has assigned errorReason, so the log always has text to
        // write.
        if (FileLogger.selfLogEnabled) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 114), errorReason);
        }

        if (chain.next() != null) {

            if (FileLogger.selfLogEnabled){
                String errorInfo = StringDecoder2.decode(new byte[]{}, 204) + chain.next().getName() + StringDecoder2.decode(new byte[]{}, 33);
                FileLogger.warn(StringDecoder.decryptString(new byte[]{}, 42), errorInfo);
            }
            // When a later link exists, its result replaces whatever was built above, including a
            // parsed code 3 result.
            dnsResult2 = chain.proceed();
        }

        return dnsResult2;
    }

}
