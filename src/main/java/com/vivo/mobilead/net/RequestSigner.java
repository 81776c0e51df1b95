/*
 * Computes a request signature. sign joins the upper-cased HTTP method, the URL path and a
 * canonical query string from buildQuery, separated by carriage returns, and returns the hex
 * digest of that text from HexDigestUtils. buildQuery sorts parameters by key so the signature
 * does not depend on the map's iteration order.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class RequestSigner {
    public static String sign(String method,String url,Map<String , String> params) throws Exception {
        URL host = new URL(url);

        // path only feeds the log line below; the signature base appends the raw URL path instead.
        String path = StringDecoder2.decode(new byte[]{}, 182) + host.getPath();

        LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 182), path);
        // Signature base: upper-cased method, path and sorted query, separated by '\r'
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase());
        sb.append("\r");
        sb.append(host.getPath());
        sb.append("\r");
        sb.append(buildQuery(params));

        return HexDigestUtils.digestHex(sb.toString());

    }

    private static String buildQuery(Map<String , String > params) throws Exception {
        // TreeMap orders keys by natural String order, e.g. {b=2, a=1} is emitted as a then b; a
        // null key makes put throw NullPointerException.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        StringBuilder builder = new StringBuilder();

        try {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {

                // Only non-empty values are URL-encoded, e.g. "x y" becomes "x+y"; keys are never
                // encoded, and a null value stays null and is later appended as the text null.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), StringDecoder2.decode(new byte[]{}, 132));

                treeMap.put(entry.getKey(), value);
            }

            Iterator<Map.Entry<String, String>> iterator = treeMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> nextEntry = iterator.next();

                if (builder.length() > 0) {
                    builder.append(StringDecoder2.decode(new byte[]{}, 198));
                }

                builder.append(nextEntry.getKey());
                builder.append(StringDecoder.decryptString(new byte[]{}, 37));
                builder.append(nextEntry.getValue());
            }

            // These fixed fragments follow the sorted pairs every time, even when params is empty.
            builder.append(StringDecoder2.decode(new byte[]{}, 74));
            builder.append(StringDecoder.decryptString(new byte[]{}, 3));
            builder.append(StringDecoder2.decode(new byte[]{}, 15));
            builder.append(StringDecoder.decryptString(new byte[]{}, 212));
        } catch (UnsupportedEncodingException ex) {

            throw new Exception(ex);
        }
        return builder.toString();
    }
}
