/*
 * Holds the per-request state that the chain steps share: the current server in the list, its
 * retry count, the address family, the requested and already-used sources, the headers, and
 * whether any answer came back. A step calls canRetry to try the same server again, up to twice,
 * and shiftToNextServer to move on, which also resets the retry count. getRequestUrl joins the
 * scheme the config chooses, the current server and the subclass's parameters into a GET URL.
 */
package com.vivo.httpdns.http;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.ip.IpMode;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to one of a list of servers, with its retries and server failover.
 * For a resolve it also carries the host, the sources asked for (2 local DNS, 4 HTTP DNS, 8 guaranteed IP),
 * and in the reverse-lookup form the IPs to leave out and the sources already used.
 */
public abstract class DnsRequest {

    /**
     * This counts retries, not attempts: canRetry returns true twice for each server before it
     * returns false.
     */
    private static final int MAX_RETRY = 2;

    protected final String host;
    protected final Config config;
    private final List<String> servers;
    private final Map<String, String> headers = new HashMap<>();
    private int serverIndex;
    private int retryCount;
    private IpMode ipMode = IpMode.IPV4;
    /**
     * 14 is 2|4|8, so by default all three sources are asked for. isLocalDnsOnly holds only when
     * the flags are exactly 2.
     */
    private int flags = 14;
    private boolean httpOnly;
    private boolean sourcesEnabled;
    private String[] sources;
    private int resolveMode;
    private int usedSources;
    private boolean fallback;
    private boolean responseReceived;

    protected DnsRequest(String host, Config config, List<String> servers) {
        this.host = host;
        this.config = config;
        this.servers = servers;
    }

    /** The query of the request. */
    protected abstract Map<String, String> getParams();

    public String getHost() {
        return host;
    }

    public IpMode getIpMode() {
        return ipMode;
    }

    public int getMode() {
        // This is the enum ordinal (0 IPV4, 1 IPV6, 2 UNKNOWN), so reordering IpMode changes the
        // value.
        return ipMode.ordinal();
    }

    public boolean isOptionSet() {
        return ipMode == IpMode.IPV6;
    }

    public String getCacheKey() {
        return HttpDnsUtils.buildCacheKey(host, ipMode);
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** The sources asked for. */
    public int getServiceType() {
        return flags;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public boolean isHttpDnsOnly() {
        return httpOnly;
    }

    public boolean isLocalDnsOnly() {
        return flags == 2;
    }

    public void setSourcesEnabled(boolean sourcesEnabled) {
        this.sourcesEnabled = sourcesEnabled;
    }

    public void setSources(String[] sources) {
        this.sources = sources;
    }

    public boolean isReverseLookup() {
        return sourcesEnabled;
    }

    public String[] getExcludedIps() {
        return sources;
    }

    public void setResolveMode(int resolveMode) {
        this.resolveMode = resolveMode;
    }

    public boolean isSourceRestricted() {
        return resolveMode != 0;
    }

    public boolean hasSource(int source) {
        // For example, with resolveMode 6 and used 2, hasSource(4) is true and hasSource(2) is
        // false.
        return (resolveMode & source) != 0 && (usedSources & source) == 0;
    }

    public void useSource(int source) {
        usedSources |= source;
    }

    /**
     * Replaces the whole used-sources mask, unlike useSource, which ORs in one bit.
     */
    public void setFlag(int usedSources) {
        this.usedSources = usedSources;
    }

    public int getFlag() {
        return usedSources;
    }

    /** True while a source of the resolve mode is left unused. */
    public boolean shouldResolve() {
        // For example, resolveMode 6 with used 4 leaves 2, so the result is true. With used 6
        // nothing is left, so it is false.
        return (resolveMode & ~usedSources) != 0;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void onResponseReceived() {
        responseReceived = true;
    }

    public boolean isResponseReceived() {
        return responseReceived;
    }

    public boolean canRetry() {
        // Granting a retry also counts it, so each true answer uses up one of the two retries.
        if (retryCount < MAX_RETRY) {
            retryCount++;
            return true;
        }
        return false;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getCurrentServer() {
        // Null for an empty list. getRequestUrl turns null into a null URL, which HttpExecutor
        // reports as an HttpException.
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    public boolean shiftToNextServer() {
        // When no server is left, the index stays on the last one, so getCurrentServer keeps
        // returning it.
        if (serverIndex + 1 < servers.size()) {
            serverIndex++;
            retryCount = 0;
            return true;
        }
        return false;
    }

    public boolean hasNextHost() {
        return serverIndex + 1 < servers.size();
    }

    public String getRequestUrl() {
        String server = getCurrentServer();
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        StringBuilder url = new StringBuilder(config.isHttps() ? "https://" : "http://").append(server).append('/');
        Map<String, String> params = getParams();
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // A null key or value is sent as empty text. Java always supports UTF-8, so the catch
            // is not reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
