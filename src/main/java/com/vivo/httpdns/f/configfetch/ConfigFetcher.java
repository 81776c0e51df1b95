/*
 * Fetches the DNS service's configuration over HTTP as one step in a Task chain and copies the
 * server's answer into the context's Config object. intercept takes the Config, request, SSL
 * socket factory and hostname verifier from the chain context and runs one HttpExecutor call. If
 * the body parses as JSON, it hands it to ConfigParseTask, which checks the result code, reads the
 * first entry of the response array and writes its fields into the same Config. Every path returns
 * that Config instance, changed or unchanged.
 */
package com.vivo.httpdns.f.configfetch;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.chain.Task;
import com.vivo.httpdns.request.BaseFetcher;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpExecutor;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.ip.BaseTask;
import com.vivo.httpdns.util.AesCrypto;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fetch failure, an HTTP error or a bad body never throws from here; the caller gets the Config
 * back as it was.
 */
public class ConfigFetcher extends BaseFetcher<Config> {

    /**
     * Holds the parsed JSON and the target Config; intercept starts it with run() and returns the
     * config once that call is back.
     */
    public static class ConfigParseTask extends BaseTask {
        public final JSONObject json;
        public final Config config;
        private static final int CODE_OK = 0;
        /**
         * Result codes 0 and 30000 are both treated as success; any other code stops parsing.
         */
        private static final int CODE_SUCCESS_EXT = 30000;
        /**
         * Integer switches count as true only when the value is exactly 1. A value of 0, any other
         * number, or a missing key gives false.
         */
        private static final int FLAG_ON = 1;
        private static final int FLAG_ENABLED = 1;

        public ConfigParseTask(JSONObject json, Config config) {
            // Only stores the inputs; all parsing happens in execute.
            super(StringDecoder2.decode(new byte[]{}, 212), new Object[0]);
            this.json = json;
            this.config = config;
        }

        @Override
        public void execute() {
            JSONObject json = this.json;
            // A null or empty object returns before success(), so the config is not marked
            // successful.
            if (json == null || json.length() <= 0) {
                return;
            }
            int code = this.json.optInt(StringDecoder2.decode(new byte[]{}, 57));
            // An unaccepted code is logged and also leaves the config unmarked and unchanged.
            if (code != CODE_OK && code != CODE_SUCCESS_EXT) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 194) + code);
                }
                return;
            }
            String dataVersion = this.json.optString(StringDecoder2.decode(new byte[]{}, 169));
            JSONArray response = this.json.optJSONArray(StringDecoder2.decode(new byte[]{}, 77));
            // With no response entries the config is still marked successful, but no field
            // changes, not even the update time.
            if (response == null || response.length() == 0) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 237), StringDecoder.decryptString(new byte[]{}, 27) + code);
                }
                this.config.success();
                return;
            }
            // Only the first entry is read; later entries are ignored, and a non-object first
            // element is handled like a missing one.
            JSONObject item = response.optJSONObject(0);
            if (item == null) {
                if (FileLogger.selfLogEnabled) {
                    FileLogger.error(StringDecoder2.decode(new byte[]{}, 239), StringDecoder2.decode(new byte[]{}, 139) + code);
                }
                this.config.success();
                return;
            }
            // Domain and IP lists are stored as their JSON array text; a missing array keeps the
            // config's earlier value.
            JSONArray backDomains = item.optJSONArray(StringDecoder2.decode(new byte[]{}, 213));
            if (backDomains != null) {
                this.config.setBackDomains(backDomains.toString());
            }
            JSONArray whiteList = item.optJSONArray(StringDecoder.decryptString(new byte[]{}, 146));
            if (whiteList != null) {
                this.config.setWhiteList(whiteList.toString());
            }
            JSONArray preParseDomains = item.optJSONArray(StringDecoder.decryptString(new byte[]{}, 174));
            if (preParseDomains != null) {
                this.config.setPreParseDomains(preParseDomains.toString());
            }
            JSONArray guaranteedDomainIps = item.optJSONArray(StringDecoder.decryptString(new byte[]{}, 69));
            if (guaranteedDomainIps != null) {
                this.config.setGuaranteedDomainIps(guaranteedDomainIps.toString());
            }
            // optInt gives 0 when the key is absent, which turns the jitter off.
            int maxJitter = item.optInt(StringDecoder.decryptString(new byte[]{}, 30));
            boolean logEnabled = FileLogger.selfLogEnabled;
            if (logEnabled) {
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 152), StringDecoder.decryptString(new byte[]{}, 132) + maxJitter);
            }
            int expireTime = item.optInt(StringDecoder2.decode(new byte[]{}, 25));
            // random offset in the range [-maxJitter, maxJitter]
            int jitter = (int) ((((maxJitter * 2) + 1) * Math.random()) - maxJitter);
            // The delay is the size of the offset, from 0 to maxJitter; -29 becomes 29.
            int delayTime = Math.abs(jitter);
            if (logEnabled) {
                FileLogger.info(StringDecoder.decryptString(new byte[]{}, 174), StringDecoder.decryptString(new byte[]{}, 48) + delayTime);
            }
            // Jitter is applied only when the expiry is larger than maxJitter, so the result stays
            // positive. For example, 300 with jitter -29 becomes 271, while an expiry of 50 with
            // maxJitter 60 stays 50.
            if (expireTime > maxJitter) {
                expireTime += jitter;
            }
            // The strategy key goes to setProvider and the ipStrategy key goes to setStrategy.
            int strategy = item.optInt(StringDecoder.decryptString(new byte[]{}, 148));
            int ipStrategy = item.optInt(StringDecoder.decryptString(new byte[]{}, 41));
            int cacheTime = item.optInt(StringDecoder.decryptString(new byte[]{}, 20));
            int scheme = item.optInt(StringDecoder.decryptString(new byte[]{}, 99));
            int forbiden = item.optInt(StringDecoder.decryptString(new byte[]{}, 13));
            boolean monitorSwitch = item.optInt(StringDecoder.decryptString(new byte[]{}, 119)) == FLAG_ON;
            boolean preParseSwitch = item.optInt(StringDecoder2.decode(new byte[]{}, 13)) == FLAG_ON;
            boolean ipGuaranteedEnable = item.optInt(StringDecoder2.decode(new byte[]{}, 195)) == FLAG_ON;
            boolean allowHttpOnly = item.optInt(StringDecoder.decryptString(new byte[]{}, 34)) == FLAG_ON;
            String sampleRatio = item.optString(StringDecoder.decryptString(new byte[]{}, 6));
            String errorIpsStr = item.optString(StringDecoder.decryptString(new byte[]{}, 29));
            // These setters run whether or not the keys exist, so missing numbers overwrite old
            // values with 0, missing switches with false and missing strings with empty text.
            this.config.setDataVersion(dataVersion).setDelayTime(delayTime).setExpireTime(expireTime).setProvider(strategy).setStrategy(ipStrategy).setCacheTime(cacheTime).setScheme(scheme).setForbiden(forbiden).setErrorIpsStr(errorIpsStr).setMonitorSwitch(monitorSwitch).setPreParseSwitch(preParseSwitch).setIpGuaranteedEnable(ipGuaranteedEnable).setAllowHttpOnly(allowHttpOnly).setSampleRatio(sampleRatio);
            // A nested object carries the server IPs and the encrypted credentials; without it
            // those fields keep their earlier values.
            JSONObject config = item.optJSONObject(StringDecoder.decryptString(new byte[]{}, 189));
            if (config != null) {
                String encryAccountId = config.optString(StringDecoder.decryptString(new byte[]{}, 201));
                String encrySecret = config.optString(StringDecoder2.decode(new byte[]{}, 243));
                String encryToken = config.optString(StringDecoder.decryptString(new byte[]{}, 150));
                if (logEnabled) {
                    FileLogger.info(StringDecoder.decryptString(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 253) + encryAccountId + StringDecoder2.decode(new byte[]{}, 235) + encrySecret + StringDecoder2.decode(new byte[]{}, 148) + encryToken);
                }
                String httpIp = config.optString(StringDecoder2.decode(new byte[]{}, 223));
                String httpsIp = config.optString(StringDecoder.decryptString(new byte[]{}, 68));
                // The server IPs are set before decryption, so they are kept even if decryption
                // throws.
                this.config.setHttpServerIps(HttpDnsUtils.trimOrEmpty(httpIp)).setHttpsServerIps(HttpDnsUtils.trimOrEmpty(httpsIp));
                // The arguments are evaluated left to right. If the secret fails to decrypt, the
                // account id is already set but the secret and token are not. The exception is
                // swallowed and parsing still reaches the update time and success().
                try {
                    this.config.setAccountId(AesCrypto.decrypt(encryAccountId, StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 79)))
                            .setSecret(AesCrypto.decrypt(encrySecret, StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decryptString(new byte[]{}, 37)))
                            .setToken(AesCrypto.decrypt(encryToken, StringDecoder.decryptString(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 173)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only this full path stamps the update time.
            this.config.setUpdateTime(System.currentTimeMillis());
            this.config.success();
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 170));
            }
        }
    }

    @Override
    public Config intercept(Task.Chain<Config> chain) throws IOException {
        // All four inputs come from the shared chain context. The Config read here is the object
        // that gets filled and returned.
        Config config = chain.getContext().getConfig();
        DnsRequest request = chain.getContext().getRequest();
        SSLSocketFactory factory = chain.getContext().getSocketFactory();
        HostnameVerifier hostnameVerifier = chain.getContext().getHostnameVerifier();
        HttpExecutor httpExecutor = new HttpExecutor(request, config, factory, hostnameVerifier);
        HttpResponse httpResponse = null;
        try {
            // A transport failure is logged and returns the config untouched.
            httpResponse = httpExecutor.execute();
        } catch (HttpException e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decryptString(new byte[]{}, 232) + e);
            }
            return config;
        }
        // A failed exchange is checked first; a completed exchange with an unsuccessful status
        // code is handled next. Neither is parsed.
        if (httpResponse.isFailed()) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 58), httpResponse.error);
            }
            return config;
        } else if (!httpResponse.isSuccessful()) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 154) + httpResponse.code);
            }
            return config;
        } else {
            if (FileLogger.selfLogEnabled) {
                FileLogger.info(StringDecoder2.decode(new byte[]{}, 239), StringDecoder.decryptString(new byte[]{}, 244) + httpResponse.body);
            }
            JSONObject object = null;
            // An empty body leaves object null, so nothing is parsed and the config comes back
            // unchanged.
            if (httpResponse.isSuccessful() && !TextUtils.isEmpty(httpResponse.body)) {
                try {
                    object = new JSONObject(httpResponse.body);
                } catch (JSONException e2) {
                    // Malformed JSON is only logged; the config is returned without parsing.
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.error(StringDecoder.decryptString(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 220), e2);
                    }
                }
            }
            if (object != null) {
                // The task fills the Config in place, so the return below hands back the updated
                // object.
                new ConfigParseTask(object, config).run();
            }
            return config;
        }
    }

    public ConfigFetcher() {
        super(StringDecoder2.decode(new byte[]{}, 32));
    }
}
