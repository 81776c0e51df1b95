/*
 * Every call except init takes the app id first, which selects that app's resolver. Lookups come
 * in blocking forms, which return IPs or a DnsResult, and asynchronous forms, which report through
 * a Callback or DnsCallback. Some of them take an extra type or list of IPs. The remaining setters
 * attach a collector, degradation filter, options or test hook to one app id.
 */
package com.vivo.httpdns.ip;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/**
 * The resolver's public service: one resolver per app id.
 */
public interface DnsService {

    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appId, String host);

    void setCollector(String appId, BaseCollector collector);

    String[] lookup(String appId, String host);

    void lookupAsync(String appId, String host, Callback callback);

    String[] lookupWithType(String appId, String host, int type);

    void lookupWithTypeAsync(String appId, String host, int type, Callback callback);

    void lookupWithCallback(String appId, String host, DnsCallback<DnsResult> dnsCallback);

    DnsResult resolveWithIps(String appId, String host, String[] ips);

    void resolveWithIpsAsync(String appId, String host, String[] ips, DnsCallback<DnsResult> dnsCallback);

    void setDegradationFilter(String appId, DegradationFilter degradationFilter);

    void setOptions(String appId, ConfigOptions configOptions);

    void setApiInterface(String appId, ApiInterface apiInterface);
}
