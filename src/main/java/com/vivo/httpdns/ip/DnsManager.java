/*
 * Routes DNS requests to one HttpDnsManager per application, keyed by an app id. init creates and
 * registers a resolver under the configured app id, or under the context's package name when no id
 * is given, and stores it only if that resolver's own init succeeds. Every other public method
 * goes through getResolver and hands the call to whichever resolver it returns. Until init has
 * run, context is null and every call goes to defaultResolver.
 */
package com.vivo.httpdns.ip;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.FileLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DnsManager implements DnsService {
    private static final String TAG = null;

    /**
     * Set by init, even one that later returns false. getResolver uses it to find the package-name
     * key for an empty app id.
     */
    private Context context;
    private final HttpDnsManager defaultResolver;
    /**
     * App id or package name mapped to its initialised resolver; entries are only added, never
     * removed.
     */
    private final Map<String, HttpDnsManager> resolvers;

    public DnsManager() {
        this.defaultResolver = new HttpDnsManager();
        this.resolvers = new ConcurrentHashMap();
    }

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        // Assigned before the duplicate check, so a rejected init still enables the lookup path in
        // getResolver.
        this.context = context;
        // Key choice: with null options or an empty app id, the key is the package name (for
        // example "com.example.app"); otherwise it is the given app id, even if that equals
        // another app's package.
        String packageName = (configOptions == null || TextUtils.isEmpty(configOptions.getAppId())) ? context.getPackageName() : configOptions.getAppId();
        // A second init for the same key returns false and keeps the first resolver unchanged.
        if (this.resolvers.containsKey(packageName)) {
            FileLogger.error(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decryptString(new byte[]{}, 113) + packageName);
            return false;
        }
        HttpDnsManager httpDnsManager = new HttpDnsManager();
        boolean init = httpDnsManager.init(context, configOptions);
        // A resolver whose init fails is discarded, so later calls with that key fall back to
        // defaultResolver.
        if (!init) {
            return init;
        }
        this.resolvers.put(packageName, httpDnsManager);
        return init;
    }

    @Override
    public DnsResult resolve(String appId, String host) {
        return this.getResolver(appId).resolveDns(host);
    }

    private HttpDnsManager getResolver(String appId) {
        // No init has run yet, so there is no package name to look up.
        if (this.context == null) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 222), StringDecoder.decryptString(new byte[]{}, 183));
            return this.defaultResolver;
        }
        HttpDnsManager httpDnsManager = null;
        // A null or empty app id means the host app itself, matching the key that init uses when
        // options carry no app id.
        if (TextUtils.isEmpty(appId)) {
            httpDnsManager = this.resolvers.get(this.context.getPackageName());
        } else if (this.resolvers.containsKey(appId)) {
            httpDnsManager = this.resolvers.get(appId);
        }
        if (httpDnsManager != null) {
            return httpDnsManager;
        }
        // Unknown app id: fall back to the uninitialised default resolver
        httpDnsManager = this.defaultResolver;
        // The logged value is the app id as passed, which may be null or empty when the
        // package-name key was never registered.
        FileLogger.error(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 6) + appId);
        return httpDnsManager;
    }

    @Override
    public void setCollector(String appId, BaseCollector collector) {
        this.getResolver(appId).setCollector(collector);
    }

    @Override
    public String[] lookup(String appId, String host) {
        return this.getResolver(appId).resolveIps(host);
    }

    @Override
    public void lookupAsync(String appId, String host, Callback callback) {
        this.getResolver(appId).resolveIpsAsync(host, callback);
    }

    @Override
    public String[] lookupWithType(String appId, String host, int type) {
        return this.getResolver(appId).resolveIpsWithMode(host, type);
    }

    @Override
    public void lookupWithTypeAsync(String appId, String host, int type, Callback callback) {
        this.getResolver(appId).resolveIpsAsyncWithMode(host, type, callback);
    }

    @Override
    public void lookupWithCallback(String appId, String host, DnsCallback<DnsResult> dnsCallback) {
        this.getResolver(appId).resolveDnsAsync(host, dnsCallback);
    }

    @Override
    public DnsResult resolveWithIps(String appId, String host, String[] ips) {
        return this.getResolver(appId).resolveDnsWithSources(host, ips);
    }

    @Override
    public void resolveWithIpsAsync(String appId, String host, String[] ips, DnsCallback<DnsResult> dnsCallback) {
        this.getResolver(appId).resolveDnsAsyncWithSources(host, ips, dnsCallback);
    }

    @Override
    public void setDegradationFilter(String appId, DegradationFilter degradationFilter) {
        this.getResolver(appId).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setOptions(String appId, ConfigOptions configOptions) {
        this.getResolver(appId).updateOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appId, ApiInterface apiInterface) {
        this.getResolver(appId).setApiInterface(apiInterface);
    }
}
