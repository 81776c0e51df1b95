/*
 * Turns a JSON DNS answer into a DnsRecord for the requested host, taking the IPv4 or the IPv6
 * address list according to the request's IpMode. Empty text, unparsable JSON or an error answer
 * return DnsRecord.forHost for the request host. Only a success answer produces DnsRecord.create
 * with the host, addresses, ttl and current time.
 */
package com.vivo.httpdns.net.parser;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.db.DnsRecord;
import com.vivo.httpdns.http.DnsRequest;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.ip.IpMode;
import com.vivo.httpdns.log.FileLogger;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 类型解析（支持ipv4和ipv6）
 *
 */
public class JsonErrorCodeParser implements DnsProvider {
    private static final String encodedLabelA = StringDecoder.decryptString(new byte[]{}, 96);
    private static final String encodedLabelB = StringDecoder.decryptString(new byte[]{}, 47);
    private static final String encodedLabelC = StringDecoder.decryptString(new byte[]{}, 215);
    private static final String encodedLabelD = StringDecoder.decryptString(new byte[]{}, 248);
    private static final String encodedLabelE = StringDecoder.decryptString(new byte[]{}, 235);
    private static final String encodedLabelF = StringDecoder2.decode(new byte[]{}, 2);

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
        int errorCode = json.optInt(encodedLabelA);
        String error = json.optString(encodedLabelB);
        // The answer counts as a success only when the code is below 400 and the error text is
        // empty. optInt gives 0 for a missing code, so an answer with neither field succeeds,
        // while code 403 or any error text goes to the logging branch.
        if (!(errorCode >= 400 || !TextUtils.isEmpty(error))) {
            // An empty or missing host in the answer falls back to the request host.
            String host = json.optString(encodedLabelC);
            if (TextUtils.isEmpty(host)) {
                host = request.getHost();
            }
            // optInt yields 0 when the ttl field is absent.
            int ttl = json.optInt(encodedLabelD);
            JSONArray ipArray = json.optJSONArray(encodedLabelE);
            // Starts empty, so when no array matches the request's mode, the record is built with
            // no addresses.
            String[] ipArr = new String[0];
            if (ipArray != null && request.getIpMode() == IpMode.IPV4) {
                ipArr = new String[ipArray.length()];
                for (int i = 0; i < ipArray.length(); ++i) {
                    ipArr[i] = ipArray.optString(i);
                }
            }
            JSONArray ipv6Array = json.optJSONArray(encodedLabelF);
            // Only the array matching the mode is copied; the other family's list in the same
            // answer is ignored.
            if (ipv6Array != null && request.getIpMode() == IpMode.IPV6) {
                ipArr = new String[ipv6Array.length()];
                for (int i = 0; i < ipv6Array.length(); ++i) {
                    ipArr[i] = ipv6Array.optString(i);
                }
            }
            return DnsRecord.create(host, ipArr, ttl,
                    DnsRecord.currentTimeSeconds());
        } else {
            // The error is logged only when FileLogger.selfLogEnabled is set. Either way, control
            // falls through to the forHost record below.
            if (FileLogger.selfLogEnabled) {
                String appendErrorMsg = new StringBuilder()
                        .append(StringDecoder2.decode(new byte[]{}, 227))
                        .append(errorCode)
                        .append(StringDecoder.decryptString(new byte[]{}, 107))
                        .append(error)
                        .toString();
                FileLogger.error(StringDecoder.decryptString(new byte[]{}, 69), appendErrorMsg);
            }
        }
        return DnsRecord.forHost(request.getHost());
    }
}
