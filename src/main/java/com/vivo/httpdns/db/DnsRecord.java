/*
 * DnsRecord holds one resolution result for a host: its address list, a TTL and creation time in
 * epoch seconds, a cache key, and bookkeeping for source, flags and whether it came from the
 * cache. Every factory method ends in create, which fixes the query type to the IPv4 ordinal and
 * builds the cache key for IpMode.IPV4, so the key and the query type always agree. Both expiry
 * checks compare currentTimeSeconds against createTime, so createTime must be given in seconds,
 * not milliseconds. Equality and hashing cover id, host, query type, ttl, create time, cache key
 * and addresses, but not client IP, origin, flags or fromCache.
 */
package com.vivo.httpdns.db;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.ip.IpMode;
import com.vivo.httpdns.util.HttpDnsUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DnsRecord {
    /**
     * -1 marks a record that has not been given an id; only setRecordId replaces it.
     */
    private long recordId = -1;
    private String host;
    private int queryType;
    /**
     * 客户端 IP。
     */
    private String clientIp;
    /**
     * 域名对应的 IP 地址列表。
     */
    private String[] ips;
    /**
     * 该记录的 TTL 值，单位为秒。
     */
    private int ttl;
    /**
     * 构建该记录时的时间戳。
     */
    private long createTime;


    /**
     * 缓存 key，创建记录时由域名和 IP 类型生成
     */
    private String cacheKey;

    private int statusCode = 200;


    /**
     * 是否从缓存中取的
     */
    private boolean fromCache = false;

    /**
     * 域名[记录]转发源
     */
    private int origin = 0;

    /**
     * 来源标记位
     */
    private int flags = 0;

    public DnsRecord() {

    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getHost() {
        return host;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getOrigin() {
        return origin;
    }

    public String[] getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getRecordId() {
        return recordId;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * 判断是否过期
     * @param config 配置项，因为要获取 cache 时长（CACHE_TIME)
     * @return 记录是否过期
     */
    public boolean isExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the product is the configured cache time
        // unchanged and still in seconds, the same unit as curTime and createTime. A zero or
        // negative setting makes every record count as expired. Example: cache time 300 and
        // created at 1000 gives not expired at 1300 and expired at 1301, because the test is
        // strictly greater-than.
        long cacheTimeMs = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        if (cacheTimeMs <= 0) {
            return true;
        }
        long curTime = currentTimeSeconds();
        return (curTime - createTime) > cacheTimeMs;
    }

    /**
     * 判断是否 TTL 过期
     * @return 记录是否 TTL 过期
     */
    public boolean isTtlExpired() {
        // The test is strict, so with ttl 60 and createTime 1000 the record is still live at 1060
        // and expires at 1061; a ttl of 0 expires one second after creation.
        long curTime = currentTimeSeconds();
        // 使用秒单位
        return (curTime - createTime) > ttl;
    }

    /**
     * 判断记录是否来自缓存
     * @return 记录是否来自缓存
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Integer division drops the milliseconds, so all records created within the same wall-clock
     * second share one createTime.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 创建一个 DnsRecord 对象
     * @param host 域名
     * @param ips 域名对应的 IP，有可能是多个
     * @param ttl 域名对应的 TTL，注意是秒
     * @param createTime 该域名对应的构建时间戳，注意是秒
     * @return 构建好的 DnsRecord 对象
     */
    public static DnsRecord create(String host, String[] ips, int ttl, long createTime) {
        // Query type and cache key are always set for IPv4, whatever the addresses in ips are.
        // buildCacheKey also prefixes the current network detail, so the key reflects the network
        // at the moment of creation.
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.setHost(host);
        dnsRecord.setQueryType(IpMode.IPV4.ordinal());
        dnsRecord.setIps(ips);
        dnsRecord.setTtl(ttl);
        dnsRecord.setCreateTime(createTime);
        String cacheKey = HttpDnsUtils.buildCacheKey(host, IpMode.IPV4);
        dnsRecord.setCacheKey(cacheKey);
        return dnsRecord;
    }

    /**
     * 创建保底 DnsRecord 对象，没有 IP 地址和 TTL 值。
     * @param host 域名
     * @return 域名对应的记录
     */
    public static DnsRecord forHost(String host) {
        // An empty array rather than null means isEmpty and hasInvalidIp both return true. A ttl
        // of 0 makes isTtlExpired true from the next second on.
        return create(host, new String[0], 0, currentTimeSeconds());
    }

    /**
     * 创建 DnsRecord 对象，没有 TTL 值。
     * @param host 域名
     * @param ips 域名对应的 IP 地址
     * @return 域名对应的记录
     */
    public static DnsRecord forHostWithIps(String host, String[] ips) {
        return forHostWithIpsAndTtl(host, ips, 0);
    }

    /**
     * 创建 DnsRecord 对象，带完整 IP 地址和 TTL 值。
     * @param host 域名
     * @param ips IP 地址列表
     * @param ttl 缓存 TTL，注意使用秒单位。
     * @return 域名对应的记录
     */
    public static DnsRecord forHostWithIpsAndTtl(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, DnsRecord.currentTimeSeconds());
    }

    /**
     * 记录转发源，并同时记入来源标记位
     * @param origin 域名[记录]转发源
     */
    public void addOriginFlag(int origin) {
        // The origin is always stored, but addFlag keeps only 2 or 4. For example, origin 8 is
        // recorded while the flags stay unchanged.
        setOrigin(origin);
        addFlag(origin);
    }

    /**
     * 转发源是否为 8
     */
    public boolean isSpecialOrigin() {
        return this.origin == 8;
    }

    /**
     * 校验IP地址
     */
    public boolean hasInvalidIp() {
        // A null or empty list counts as invalid. Only ips[0] is passed to isIpAddress; later
        // entries are not inspected here.
        if (ips == null) {
            return true;
        }

        if (ips.length == 0) {
            return true;
        }

        return !HttpDnsUtils.isIpAddress(ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public int getFlags() {
        return flags;
    }

    // 只接受 2 和 4 两种标记
    public void addFlag(int flag) {
        // Flags build up by bitwise OR. Adding 2 and then 4 gives 6, and repeating a flag changes
        // nothing; any other value, such as 8, is ignored.
        if (flag == 2 || flag == 4) {
            this.flags |= flag;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals a DnsRecord.
        if (o == null || DnsRecord.class != o.getClass()) return false;

        DnsRecord dnsRecord = (DnsRecord) o;

        if (recordId != dnsRecord.recordId) return false;
        if (queryType != dnsRecord.queryType) return false;
        if (ttl != dnsRecord.ttl) return false;
        if (createTime != dnsRecord.createTime) return false;
        if (!equalsNullSafe(host, dnsRecord.host)) return false;
        // Arrays.equals compares element by element in order, so the same addresses in a different
        // order make two records unequal.
        if (!Arrays.equals(ips, dnsRecord.ips)) return false;
        return equalsNullSafe(cacheKey, dnsRecord.cacheKey);

    }

    private boolean equalsNullSafe(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public int hashCode() {
        // Boxing the scalar fields into an array lets Arrays.hashCode cope with a null host or
        // cacheKey. The ips array is hashed by content, which stays consistent with the
        // Arrays.equals check in equals.
        int result = Arrays.hashCode(new Object[] {recordId, host, queryType, ttl, createTime, cacheKey});
        result = 31 * result + Arrays.hashCode(ips);
        return result;
    }

    @Override
    public String toString() {
        // Concatenates labelled field values into one string; fromCache appears here even though
        // equals ignores it.
        return StringDecoder.decryptString(new byte[]{}, 154) + recordId +
                StringDecoder.decryptString(new byte[]{}, 25) + host + '\'' +
                StringDecoder2.decode(new byte[]{}, 33) + Arrays.toString(ips) +
                StringDecoder2.decode(new byte[]{}, 222) + queryType +
                StringDecoder2.decode(new byte[]{}, 231) + ttl +
                StringDecoder2.decode(new byte[]{}, 34) + createTime +
                StringDecoder.decryptString(new byte[]{}, 211) + cacheKey + '\'' +
                StringDecoder2.decode(new byte[]{}, 255) + fromCache +
                '}';
    }

}
