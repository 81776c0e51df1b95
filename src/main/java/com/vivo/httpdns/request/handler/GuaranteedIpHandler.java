/*
 * Gives a fallback answer from IPs the config lists for a host. A forbidden config (-2) or
 * disabled guaranteed IPs (-33) return an error result at once, without consulting later handlers.
 * Otherwise the configured string is split, and only entries that isHostAllowed accepts against
 * the config's error IPs or regexes are kept. If any remain, the result is a success with code 30
 * and service type 8. If none remain (-31) or nothing is configured (-32), the error is logged and
 * the next handler's result is returned when one exists.
 */
package com.vivo.httpdns.request.handler;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class GuaranteedIpHandler extends BaseFetcher<DnsResult2> {
    private static final String TAG = null;

    public GuaranteedIpHandler() {
        super(StringDecoder2.decode(new byte[]{}, 209));
    }

    @Override
    public DnsResult2 intercept(Task.Chain<DnsResult2> chain) throws IOException {

        DnsResult2 dnsResult;
        Config config = chain.getContext().getConfig();
        String host = chain.getContext().getRequest().getHost();

        // Forbidden is checked first, so a forbidden config yields -2 even when guaranteed IPs are
        // enabled.
        if (config.isForbiden()) {
            String error = StringDecoder2.decode(new byte[]{}, 60);
            dnsResult = new DnsResult2.Builder(chain, this).code(-2).message(error).build();
        } else if (!config.isIpGuaranteedEnable()) {
            String error = StringDecoder2.decode(new byte[]{}, 25);
            if(FileLogger.selfLogEnabled){
                FileLogger.error(StringDecoder.decode(new byte[]{}, 14), error);
            }
            dnsResult = new DnsResult2.Builder(chain, this).code(-33).message(error).build();
        } else {
            String guaranteedIpsStr = config.getGuaranteedIps(host);
            String errorInfo;
            if(!TextUtils.isEmpty(guaranteedIpsStr)){
                String[] guaranteedIps = guaranteedIpsStr.split(StringDecoder.decode(new byte[]{}, 172));
                // The length can be zero when the string holds only separators, because
                // String.split drops trailing empty strings.
                if(guaranteedIps.length > 0){
                    List<String> validIps = new ArrayList<>();
                    for(String st:guaranteedIps){
                        if(HttpDnsUtils.isHostAllowed(st, config.getErrorIpsOrRegexs())){
                            validIps.add(st);
                        }
                    }
                    // If every entry is rejected, control falls through to the -31 error below.
                    if(validIps.size() > 0){
                        DnsRecord record = DnsRecord.forHostWithIps(host, (String[]) validIps.toArray(new String[validIps.size()]));
                        String msg = StringDecoder.decode(new byte[]{}, 207) + host + StringDecoder.decode(new byte[]{}, 160) + validIps;
                        if(FileLogger.selfLogEnabled){
                            FileLogger.info(StringDecoder2.decode(new byte[]{}, 178), msg);
                        }
                        // Success returns immediately, skipping every later handler.
                        return new DnsResult2.Builder(chain, this).success(true).code(30).record(record).serviceType(8).message(msg).build();
                    }
                }
                errorInfo = StringDecoder2.decode(new byte[]{}, 176);
                dnsResult = new DnsResult2.Builder(chain, this).code(-31).message(errorInfo).build();
            }else {
                errorInfo = StringDecoder2.decode(new byte[]{}, 179);
                dnsResult = new DnsResult2.Builder(chain, this).code(-32).message(errorInfo).build();
            }

            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decode(new byte[]{}, 177), errorInfo);
            }

            // With no next handler, the -31 or -32 result built above is returned.
            if (chain.next() != null) {
                if (FileLogger.selfLogEnabled) {
                    String msg = StringDecoder2.decode(new byte[]{}, 25) + chain.next().getName()
                            + StringDecoder.decode(new byte[]{}, 60);
                    FileLogger.warn(StringDecoder.decode(new byte[]{}, 133), msg);
                }
                dnsResult = chain.proceed();
            }
        }

        return dnsResult;
    }
}
