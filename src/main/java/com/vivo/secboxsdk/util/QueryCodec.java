/*
 * Converts between a string map and an encoded query string. buildQuery URL-encodes each pair,
 * joins the pairs in map iteration order with decoded separators and encodes the whole result
 * again. parseQuery reads only the text after a decoded marker and returns an insertion-ordered
 * map. It returns an empty map when there is nothing to parse and null when parsing fails.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class QueryCodec {

    /**
     * 将参数Map拼接为编码后的query字符串
     * @param params map
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // Keys are copied into a list so the index can spot the last pair, which gets no trailing
        // separator.
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Empty keys and values are appended without encoding.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder2.decode(new byte[] {}, 156));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[] {}, 235));
            }
            if (i == keys.size() - 1) {
                stringBuilder.append(key)
                        .append(StringDecoder.decode(new byte[] {}, 191))
                        .append(value);
            } else {
                stringBuilder.append(key)
                        .append(StringDecoder2.decode(new byte[] {}, 14))
                        .append(value)
                        .append(StringDecoder.decode(new byte[] {}, 49));
            }
        }
        // This second pass also percent-encodes the separators appended above, and it encodes the
        // already-encoded keys and values once more.
        return URLEncoder.encode(stringBuilder.toString(), StringDecoder.decode(new byte[] {}, 235));
    }

    /**
     * 转化query字符串为Map参数
     * @param query query
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        String protocolQuery = null;
        // Without the marker, or with nothing after the split, protocolQuery stays null and the
        // empty map is returned.
        if (query.contains(StringDecoder.decode(new byte[] {}, 249))) {
            String[] splitScheme = query.split(StringDecoder.decode(new byte[] {}, 136), 2);
            if (splitScheme != null) {
                if (2 == splitScheme.length) {
                    protocolQuery = splitScheme[1];
                }
            }
        }
        if (!TextUtils.isEmpty(protocolQuery)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(protocolQuery);
                scanner.useDelimiter(StringDecoder2.decode(new byte[] {}, 165));
                while (scanner.hasNext()) {
                    // Limit 2 splits only at the first separator, so a value may contain it; a
                    // token without a separator gives the token as key and an empty value.
                    String[] param = scanner.next().split(StringDecoder2.decode(new byte[] {}, 101), 2);
                    if (param.length > 2) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[] {}, 246), -1000);
                    }
                    String key = param[0];
                    String value = param.length == 1 ? "" : param[1];
                    // A repeated key is rejected, not overwritten; the catch below turns the whole
                    // result into null.
                    if (params.containsKey(key)) {
                        throw new SecBoxCipherException(StringDecoder.decode(new byte[] {}, 194), -1000);
                    }
                    params.put(key, value);
                }
            } catch (Exception e) {
                SecLog.error(StringDecoder2.decode(new byte[] {}, 227), StringDecoder2.decode(new byte[] {}, 17) + e.getMessage());
                // null means malformed input, unlike the empty map returned for empty input.
                params = null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return params;
    }
}
