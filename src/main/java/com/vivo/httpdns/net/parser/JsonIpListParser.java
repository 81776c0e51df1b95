/*
 * Parses a flat JSON answer holding a host, a ttl and one address array into a DnsRecord through
 * forHostWithIpsAndTtl. Empty or unparsable text, a missing array or an empty array each return
 * DnsRecord.forHost for the request host.
 */
package com.vivo.httpdns.net.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持ip列表类型的解析
 *
 */
public class JsonIpListParser implements DnsProvider{
    private static final String encodedLabelA = StringDecoder2.decode(new byte[] {}, 249);
    private static final String encodedLabelB = StringDecoder.decryptString(new byte[] {}, 112);
    private static final String encodedLabelC = StringDecoder.decryptString(new byte[] {}, 180);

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
        String host = json.optString(encodedLabelA);
        // optInt yields 0 when the ttl field is absent.
        int ttl = json.optInt(encodedLabelB);
        JSONArray ips = json.optJSONArray(encodedLabelC);
        if (ips == null) {
            return DnsRecord.forHost(request.getHost());
        }
        int limit = ips.length();
        String [] ipArray = new String[limit];
        for (int i = 0; i < ips.length(); ++i) {
            ipArray[i] = ips.optString(i);
        }
        // Example: an answer with an empty array gives length 0 here, so no record with zero
        // addresses is built.
        if (ipArray.length == 0) {
            return DnsRecord.forHost(request.getHost());
        }
        // The host from the answer is used when present; an empty or missing one falls back to the
        // request host.
        return DnsRecord.forHostWithIpsAndTtl(TextUtils.isEmpty(host) ? request.getHost() : host, ipArray, ttl);
    }
}
