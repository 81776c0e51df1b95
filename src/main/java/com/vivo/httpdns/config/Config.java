/*
 * Plain settings holder whose setters return this for chaining, while getters turn the stored
 * strings into what callers use. Server lists come from comma-separated text picked by scheme. The
 * back domains and white list come from JSON arrays of strings, and guaranteed IPs from a JSON
 * array of objects keyed by host. The volatile fetched flag, set by success(), lets
 * shouldShiftServer tell a caller whether a config has arrived yet.
 */
package com.vivo.httpdns.config;

import android.text.TextUtils;

import com.vivo.httpdns.util.HttpDnsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The resolver's settings, filled from the config server's answer (ConfigFetcher.ConfigParseTask).
 */
public class Config {

    /**
     * Strings start empty rather than null, so the list getters return empty lists until a value
     * is set.
     */
    private String dataVersion = "";
    private int delayTime;
    private int expireTime;
    private int provider;
    private int strategy;
    private int cacheTime;
    private int scheme;
    private int forbiden;
    private String errorIpsStr = "";
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable;
    private boolean allowHttpOnly;
    private String sampleRatio = "";
    private String httpServerIps = "";
    private String httpsServerIps = "";
    private String accountId = "";
    private String secret = "";
    private String token = "";
    private long updateTime;
    private String backDomains = "";
    private String whiteList = "";
    private String preParseDomains = "";
    private String guaranteedDomainIps = "";
    /**
     * Volatile, so a success() on one thread is seen by shouldShiftServer on another without
     * locking.
     */
    volatile boolean fetched;

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public int getProvider() {
        return provider;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public int getStrategy() {
        return strategy;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean isHttps() {
        // Only scheme 1 means HTTPS; 0 or any other value uses the HTTP server list.
        return scheme == 1;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public boolean isForbiden() {
        // Only 1 counts as forbidden.
        return forbiden == 1;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public String[] getErrorIpsOrRegexs() {
        return HttpDnsUtils.splitString(errorIpsStr);
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    /** The HTTP DNS servers for the scheme in use, as given by the config (a comma-separated list). */
    public List<String> getServerIps() {
        // E.g. scheme 1 with httpsServerIps "s1, ,s2" gives [s1, s2]; an empty or null list string
        // gives an empty list.
        return splitList(isHttps() ? httpsServerIps : httpServerIps);
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public String getSecret() {
        return secret;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    /** The config servers named by the last config. */
    public List<String> getBackDomains() {
        // Parsed again on each call; unparseable JSON yields an empty list.
        return jsonList(backDomains);
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public List<String> getWhiteList() {
        // Same JSON string-array format and failure handling as getBackDomains.
        return jsonList(whiteList);
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    /** The guaranteed IPs of a host: the value under the host's name in one of the array's objects. */
    public String getGuaranteedIps(String host) {
        // Returns null when no guaranteed IPs are set or the host is empty.
        if (TextUtils.isEmpty(guaranteedDomainIps) || TextUtils.isEmpty(host)) {
            return null;
        }
        try {
            // The first object holding the host as a key wins: for [{"h1":"x"},{"h1":"y"}] the
            // result is "x". Elements that are not objects are skipped.
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null && item.has(host)) {
                    // Returns the value as text, whatever its JSON type.
                    return item.optString(host);
                }
            }
        } catch (Exception ignored) {
        }
        // No match, or JSON that fails to parse, also gives null.
        return null;
    }

    public void success() {
        // Marks that a config arrived; shouldShiftServer returns false from then on.
        fetched = true;
    }

    /** True while the running fetch has not brought a config: the next config server is tried. */
    public boolean shouldShiftServer() {
        // Stays true until success() is first called on this instance.
        return !fetched;
    }

    /**
     * Returns a new list on each call, so callers may change it without touching the config.
     */
    private static List<String> jsonList(String json) {
        List<String> list = new ArrayList<>();
        // Null or empty input returns the new empty list, never null.
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // Each element is taken as text, so numbers come back as their string form.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception ignored) {
        }
        return list;
    }

    private static List<String> splitList(String value) {
        List<String> list = new ArrayList<>();
        // A null value, e.g. from setHttpServerIps(null), gives an empty list.
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        // Items are trimmed and blank ones dropped, so " a,,b " gives [a, b].
        for (String item : value.split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
