/*
 * Reads a JSON answer whose address entries are keyed by host name, and returns a DnsRecord for
 * the requested host with that entry's ttl and addresses. Before any status check, it copies a
 * top-level ip field into the DnsResult2. Addresses are used only when the result reports HTTP
 * 200. Any missing piece gives DnsRecord.forHost for the request host.
 */
package com.vivo.httpdns.net.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 类型解析（host信息）
 *
 */
public class JsonHostMapParser implements DnsProvider{
    private static final String encodedLabelA = StringDecoder.decryptString(new byte[] {}, 34);
    private static final String encodedLabelB = StringDecoder.decryptString(new byte[] {}, 99);
    private static final String encodedLabelC = StringDecoder.decryptString(new byte[] {}, 31);
    private static final String encodedLabelD = StringDecoder.decryptString(new byte[] {}, 199);
    private static final String encodedLabelE = StringDecoder.decryptString(new byte[] {}, 184);

    @Override
    public DnsRecord parse(DnsResult2 result, DnsRequest request,
                               Config config, String info) {
        if (TextUtils.isEmpty(info)) {
            return DnsRecord.forHost(request.getHost());
        }
        JSONObject json = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                json = new JSONObject(info);
            } catch (Exception ignored) {

            }
        }

        if (json == null) {
            return DnsRecord.forHost(request.getHost());
        }
        // optString returns an empty string for an absent field, so setIp is still called whenever
        // result is non-null.
        String ip = json.optString(encodedLabelA);
        if (result != null) {
            result.setIp(ip);
        }
        int info_hosts_ttl = json.optInt(encodedLabelB);
        JSONObject info_host = json.optJSONObject(encodedLabelC);
        // A null result, or any status other than 200, skips the lookup even when the body holds
        // addresses.
        if (result != null && result.getStatusCode() == 200) {
            // The lookup uses the request host as the key, so an entry stored under any other name
            // is not found.
            JSONObject info_ = info_host == null ? null : info_host.optJSONObject(request.getHost());
            if (info_ == null) {
                return DnsRecord.forHost(request.getHost());
            }
            int t = info_.optInt(encodedLabelD);
            JSONArray ipArray = info_.optJSONArray(encodedLabelE);
            if (ipArray == null) {
                return DnsRecord.forHost(request.getHost());
            }
            String [] ipArr = new String[ipArray.length()];
            for (int i = 0; i < ipArray.length(); ++i) {
                ipArr[i] = ipArray.optString(i);
            }
            // Uses the request host and the per-host ttl from info_, not the top-level value read
            // into info_hosts_ttl.
            return DnsRecord.create(request.getHost(), ipArr,
                    t, DnsRecord.currentTimeSeconds());
        }
        return DnsRecord.forHost(request.getHost());
    }
}
