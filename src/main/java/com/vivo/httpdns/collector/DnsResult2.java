/*
 * Holds one DNS resolution result for a host together with the collected timing records behind it.
 * Instances come only from `create`, which stamps the creation time, blanks the client IP and,
 * when records exist, takes the expiry value from the first record. Callers fill in ip, cname,
 * domain, network and ttl through setters afterwards. `toJson` then serializes the current state,
 * with each record rendered by its own `toJson`.
 */
package com.vivo.httpdns.collector;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import com.vivo.httpdns.log.FileLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult2 {
    public static final String KEY_DOMAIN = null;
    public static final String KEY_IP = null;
    private static final String LOG_TAG = null;
    public static final String KEY_CREATE_TIME = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TTL = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_EXPIRE_TIME = null;
    public static final String KEY_CLIENT_IP = null;
    public static final String KEY_NETWORK = null;
    public static final String KEY_RESULT = null;
    public static final String KEY_CNAME = null;
    private String cname;
    private String createTime;
    private String clientIp;
    private String host;
    private String domain;
    private String ip;
    private String network;
    private int ttl;
    private long expireTime;
    private List<CollectRecord> records;
    /**
     * The constructor is private, so `create` is the only way to build an instance and every
     * instance gets `createTime` and `clientIp` set.
     */
    private DnsResult2() {
    }
    public static DnsResult2 create(String h, List<CollectRecord> rs) {
        DnsResult2 dnsResult2 = new DnsResult2();
        dnsResult2.host = h;
        // Wall-clock milliseconds stored as a decimal string, for example "1700000000000", so JSON
        // and `toString` carry it as text.
        dnsResult2.createTime = String.valueOf(System.currentTimeMillis());
        dnsResult2.clientIp = "";
        // With null or empty records the result returns early: `records` stays null, `expireTime`
        // and `ttl` stay 0, and no test-mode logging happens.
        if (rs == null || rs.isEmpty()) {
            return dnsResult2;
        }
        // Only the first record supplies the total time and IP. For example, a first record with
        // total time 120 makes `expireTime` 120 regardless of later records.
        long totalTime = rs.get(0).getTotalTime();
        String ip = rs.get(0).getIp();
        // The flag is read once so that both logging blocks below act on the same value within one
        // call.
        boolean testMode = FileLogger.sdkTestMode;
        if (testMode) {
            FileLogger.error(StringDecoder.decryptString(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 131) + ip + StringDecoder.decryptString(new byte[]{}, 251) + totalTime
                    + StringDecoder.decryptString(new byte[]{}, 233));
        }
        dnsResult2.expireTime = totalTime;
        // The caller's list reference is kept, so later changes to that list appear in `toJson`
        // and `toString`.
        dnsResult2.records = rs;
        if (testMode) {
            // only the first matching record is logged
            for (CollectRecord next : rs) {
                String tag = next.getTag();
                if (StringDecoder.decryptString(new byte[]{}, 190).equals(tag)) {
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 33), StringDecoder.decryptString(new byte[]{}, 175) + ip + StringDecoder2.decode(new byte[]{}, 102) + next.getSelfTime()
                            + StringDecoder.decryptString(new byte[]{}, 194));
                    // This logs the part of the total not spent in the matching record. For
                    // example, a total of 120 and a self time of 30 logs 90.
                    FileLogger.error(StringDecoder.decryptString(new byte[]{}, 18), StringDecoder.decryptString(new byte[]{}, 98) + ip + StringDecoder2.decode(new byte[]{}, 170) + (totalTime - next.getSelfTime())
                            + StringDecoder2.decode(new byte[]{}, 123));
                    break;
                }
            }
        }
        return dnsResult2;
    }

    public void setIp(String str) {
        this.ip = str;
    }

    public void setCname(String str) {
        this.cname = str;
    }

    public void setHost_old(String str) {
        this.host = str;
    }

    public void setNetwork(String str) {
        this.network = str;
    }

    public void setDomain(String str) {
        this.domain = str;
    }

    public String getNetwork() {
        return network;
    }

    public int getTtl() {
        return this.ttl;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getDomain() {
        return this.domain;
    }

    /**
     * Builds a fresh JSON object on every call. org.json's `put` with a null value leaves that key
     * out, so unset string fields such as `cname` or `ip` are omitted rather than written as null.
     */
    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        String str = StringDecoder2.decode(new byte[]{}, 162);
        String str2 = StringDecoder.decryptString(new byte[]{}, 75);
        String str4 = StringDecoder.decryptString(new byte[]{},
            91);
        String str5 = StringDecoder2.decode(new byte[]{}, 115);
        String str6 = StringDecoder.decryptString(new byte[]{}, 65);
        String str7 = StringDecoder.decryptString(new byte[]{}, 196);
        try {
            jSONObject.put(str, this.host);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 81), this.createTime);
            jSONObject.put(str2, this.clientIp);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 141), this.domain);
            jSONObject.put(str4, this.ttl);
            jSONObject.put(str5, this.cname);
            jSONObject.put(str6, this.ip);
            jSONObject.put(str7, this.network);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 8), this.expireTime);
            // A null records list, as from `create` with no records, serializes as an empty array.
            JSONArray jSONArray = new JSONArray();
            List<CollectRecord> list = this.records;
            if (list != null) {
                for (CollectRecord record : list) {
                    jSONArray.put(record.toJson());
                }
            }
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 153), jSONArray);
        } catch (JSONException e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 198), e);
            }
        }
        return jSONObject.toString();
    }

    @Override
    public String toString() {
        // The records list is rendered through the List's own `toString`, which prints "null" when
        // `create` got no records.
        return StringDecoder.decryptString(new byte[]{}, 1) + this.host + "'" +
                StringDecoder2.decode(new byte[]{}, 173) + this.createTime + '\'' +
                StringDecoder2.decode(new byte[]{}, 59) + this.clientIp + '\'' +
                StringDecoder2.decode(new byte[]{}, 140) + this.domain + '\'' +
                StringDecoder2.decode(new byte[]{}, 167) + this.ttl +
                StringDecoder2.decode(new byte[]{}, 89) + this.cname + '\'' +
                StringDecoder.decryptString(new byte[]{}, 68) + this.ip + '\'' +
                StringDecoder2.decode(new byte[]{}, 135) + this.network + '\'' +
                StringDecoder2.decode(new byte[]{}, 213) + this.expireTime +
                StringDecoder.decryptString(new byte[]{}, 89) + this.records +
                '}';
    }

    public String getIp() {
        return ip;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getHost() {
        return this.host;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
    public String getCname() {
        return this.cname;
    }
}
