/*
 * Records the timing and resolution facts of one tracked task run, and turns them into a JSON
 * object for reporting. Callers chain the setters, which return the same instance, while a task
 * runs, then read the record back through toJson or the getters. startTime is fixed when the
 * object is built, so the record has to be created when the timed work begins. toJson always
 * writes the base fields. It writes url, region and statusCode only after setExtended(true), and
 * writes the prefetched and fallback flags only when they are true.
 */
package com.vivo.httpdns.collector;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRecord {
    /**
     * None of the shown methods read these key constants; toJson and toString build their key text
     * from StringDecoder calls.
     */
    public static final String KEY_HOST = null;
    public static final String KEY_CACHED = null;
    public static final String KEY_REUSED = null;
    public static final String KEY_IP = null;
    public static final String KEY_SELF_TIME = null;
    public static final String KEY_INDEX = null;
    public static final String KEY_IPS = null;
    public static final String KEY_DNS_SERVER = null;
    public static final String KEY_RETRY_COUNT = null;
    public static final String KEY_URL = null;
    public static final String KEY_REGION = null;
    public static final String KEY_STATUS_CODE = null;
    public static final String KEY_PREFETCHED = null;
    public static final String KEY_FALLBACK = null;

    /**
     * Captured once at construction and never changed, so totalTime and selfTime computed by the
     * listener are measured from the moment the record was created.
     */
    private final long startTime = System.currentTimeMillis();
    private String tag;
    private String ips;
    private String host;
    private String ip;
    /**
     * Set by the constructor, then usually overwritten through setIndex; the listener passes the
     * depth after incrementing it, so a top-level task ends up with 1, not 0.
     */
    private int index;
    private long totalTime;
    /**
     * Written by both the listener's onTaskResult and onTaskEnd, so whichever of them runs later
     * decides the stored value.
     */
    private long selfTime;
    private boolean prefetched;
    private boolean cached;
    private boolean reused;
    private boolean fallback;
    private String dnsServer;
    private int retryCount;

    //是否需要回写如下字段
    private boolean extended;
    /**
     * These three fields reach toJson only when extended is true, which the listener sets for
     * HttpHandler results; otherwise they are kept only for the getters and toString.
     */
    private String url;
    private String region;
    private int statusCode;

    public CollectRecord(int index, String tag) {
        this.tag = tag;
        this.index = index;
    }

    public CollectRecord setCached(boolean cached) {
        this.cached = cached;
        return this;
    }

    public CollectRecord setHost(String host) {
        this.host = host;
        return this;
    }

    public CollectRecord setIndex(int index) {
        this.index = index;
        return this;
    }

    public CollectRecord setReused(boolean reused) {
        this.reused = reused;
        return this;
    }

    public CollectRecord setRegion(String region) {
        this.region = region;
        return this;
    }

    public CollectRecord setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public boolean getCached() {
        return cached;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean getPrefetched() {
        return prefetched;
    }

    public boolean getReused() {
        return reused;
    }

    public boolean getFallback() {
        return fallback;
    }

    /**
     * JSONException is caught and printed, so a failing put leaves the keys written before it and
     * the method still returns a non-null object.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null host, ip, ips or
            // dnsServer is simply absent from the output rather than written as null.
            result.put(StringDecoder2.decode(new byte[]{}, 120), host);
            result.put(StringDecoder.decryptString(new byte[]{}, 64), cached);
            result.put(StringDecoder2.decode(new byte[]{}, 170), reused);
            result.put(StringDecoder.decryptString(new byte[]{}, 152), ip);
            result.put(StringDecoder.decryptString(new byte[]{}, 210), selfTime);
            result.put(StringDecoder2.decode(new byte[]{}, 145), index);
            result.put(StringDecoder2.decode(new byte[]{}, 200), ips);
            result.put(StringDecoder.decryptString(new byte[]{}, 24), dnsServer);
            result.put(StringDecoder.decryptString(new byte[]{}, 67), retryCount);
            // A record that never saw an HttpHandler result keeps extended false, so its JSON
            // carries no url, region or statusCode keys even if those setters were called.
            if (extended) {
                result.put(StringDecoder2.decode(new byte[]{}, 131), url);
                result.put(StringDecoder.decryptString(new byte[]{}, 214), region);
                result.put(StringDecoder.decryptString(new byte[]{}, 119), statusCode);
            }
            // False flags are left out entirely instead of being written as false, so consumers
            // must treat a missing key as false.
            if (prefetched) {
                result.put(StringDecoder2.decode(new byte[]{}, 25), true);
            }
            if (fallback) {
                result.put(StringDecoder.decryptString(new byte[]{}, 62), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        // Unlike toJson, this text always includes url, region and statusCode, whatever extended
        // says, and writes null fields as the text null.
        return StringDecoder2.decode(new byte[]{}, 239) + host + '\'' +
                StringDecoder.decryptString(new byte[]{}, 195) + cached +
                StringDecoder.decryptString(new byte[]{}, 146) + reused +
                StringDecoder.decryptString(new byte[]{}, 94) + ip + '\'' +
                StringDecoder2.decode(new byte[]{}, 5) + selfTime +
                StringDecoder2.decode(new byte[]{}, 150) + url + '\'' +
                StringDecoder.decryptString(new byte[]{}, 188) + dnsServer + '\'' +
                StringDecoder2.decode(new byte[]{}, 138) + index +
                StringDecoder.decryptString(new byte[]{}, 164) + ips + '\'' +
                StringDecoder.decryptString(new byte[]{}, 111) + region + '\'' +
                StringDecoder.decryptString(new byte[]{}, 110) + statusCode +
                StringDecoder.decryptString(new byte[]{}, 103) + retryCount +
                StringDecoder2.decode(new byte[]{}, 217) + prefetched +
                StringDecoder.decryptString(new byte[]{}, 98) + fallback +
                '}';
    }

    public CollectRecord setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public CollectRecord setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public CollectRecord setIps(String ips) {
        this.ips = ips;
        return this;
    }

    public CollectRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public CollectRecord setFallback(boolean fallback) {
        this.fallback = fallback;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public CollectRecord setSelfTime(long selfTime) {
        this.selfTime = selfTime;
        return this;
    }

    public CollectRecord setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public CollectRecord setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
        return this;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getIps() {
        return ips;
    }

    public CollectRecord setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public long getSelfTime() {
        return selfTime;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain and has to be called as its own
     * statement.
     */
    public void setExtended(boolean extended) {
        this.extended = extended;
    }
}
