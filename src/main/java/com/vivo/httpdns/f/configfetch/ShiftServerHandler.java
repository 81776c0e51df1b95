/*
 * Fetches config through a task chain, retrying on other servers. The context's current config is
 * the default result. The chain is then run once. While the returned config asks for a shift and
 * the request can move to another server, the chain is run again. Failures are logged when
 * self-logging is on but do not end the loop, so the result is the last config a proceed returned,
 * or the context's config if none did.
 */
package com.vivo.httpdns.f.configfetch;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.ConfigFetchRequest;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.chain.Task;

import java.io.IOException;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class ShiftServerHandler extends BaseFetcher<Config> {
    private static final String TAG = null;

    public ShiftServerHandler() {
        super(StringDecoder2.decode(new byte[]{}, 122));
    }

    @Override
    public Config intercept(Task.Chain<Config> chain) {
        Config result = chain.getContext().getConfig();
        // The cast throws ClassCastException if the context holds a request that is not a
        // ConfigFetchRequest.
        DnsRequest request = (ConfigFetchRequest) chain.getContext().getRequest();

        if (FileLogger.selfLogEnabled) {
            String msg = StringDecoder2.decode(new byte[]{}, 79) + request.getCurrentServer();
            FileLogger.info(StringDecoder2.decode(new byte[]{}, 47), msg);
        }

        // Only IOException is absorbed on this first attempt. Any other exception leaves
        // intercept, unlike the retries below, which absorb any Exception.
        try {
            result = chain.proceed();
        } catch (IOException ex) {
            if (FileLogger.selfLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 75) + request.getRequestUrl();
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 133), msg, ex);
            }
        }

        // keep retrying on the next server while the config asks for a shift and one is left
        while (result.shouldShiftServer() && request.shiftToNextServer()) {
            try {
                if (FileLogger.selfLogEnabled) {
                    String msg = StringDecoder2.decode(new byte[]{}, 25) + request.getCurrentServer();
                    FileLogger.info(StringDecoder.decode(new byte[]{}, 135), msg);
                }
                result = chain.proceed();
            } catch (Exception ex) {
                if (FileLogger.selfLogEnabled) {
                    String msg = StringDecoder2.decode(new byte[]{}, 177) + request.getRequestUrl();
                    FileLogger.error(StringDecoder.decode(new byte[]{}, 6), msg, ex);
                }
            }
        }
        return result;
    }
}
