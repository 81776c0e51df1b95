/*
 * Static helpers for building and signing request urls. Query strings are parsed into maps and
 * signed by RequestSigner. Depending on the method, the signature is appended to the url,
 * returned, or stored back into the caller's map. The class also provides url and Base64 encoding,
 * stream copying, a default TLS socket factory, macro substitution into tracking urls, and
 * map-to-JSON conversion. No state is shared between calls. Most failures are logged or printed
 * rather than thrown, and the caller then gets its input back, an empty value, or a partial
 * result.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ExposureState;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

/**
 * Declares no fields of its own, and every method shown here is static.
 */
public class HttpUtils extends BaseRequest {
    // Keeps only the first value of each non-null header.
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> result = new HashMap();
        if (headers == null || headers.size() == 0) {
            return result;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                // Relies on each non-null key having a non-empty value list, because get(0) throws
                // on an empty list.
                result.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return result;
    }

    public static String base64Encode(String input) {
        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded text contains no line breaks.
            byte[] uploadBase64 = Base64.encode(input.getBytes(), 2);
            // On any failure, such as a null input or an unsupported charset name, the warning is
            // logged and the original input is returned unencoded.
            input = new String(uploadBase64, StringDecoder.decryptString(new byte[]{}, 188));
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 171), e);
        }
        return input;
    }

    public static String urlEncode(String input) {
        try {
            // If encoding fails, the unencoded input is returned, so callers cannot tell from the
            // result whether encoding happened.
            input = URLEncoder.encode(input, StringDecoder.decryptString(new byte[]{}, 130));
        } catch (Exception e) {
            LogUtil.logWarnWithThrowable(StringDecoder.decryptString(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 1), e);
        }
        return input;
    }

    public static String fetchUrl(String url) {
        Exception e;
        // Passing true means query values are URL-decoded before they are signed.
        HashMap<String, String> paramsMap = parseQueryString(url, true);
        try {
            // Signs the url together with its parsed parameters, then appends the signature as one
            // more query parameter, which appendQueryParam URL-encodes; any exception yields the
            // original url unchanged.
            String signature = RequestSigner.sign(StringDecoder2.decode(new byte[]{}, 152), url, paramsMap);
            try {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 249), StringDecoder.decryptString(new byte[]{}, 184) + signature);
                return appendQueryParam(url, StringDecoder2.decode(new byte[]{}, 218), signature);
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return url;
            }
        } catch (Exception e3) {
            e = e3;
            e.printStackTrace();
            return url;
        }
    }

    // Looks up one key=value pair inside a header value, skipping its first segment.
    public static String parseHeaderParam(Map<String, String> header, String defaultValue) {
        String authorization = header.get(StringDecoder.decryptString(new byte[]{}, 191));
        if (authorization != null) {
            // The loop starts at 1, so the segment before the first separator is never matched.
            String[] params = authorization.split(StringDecoder.decryptString(new byte[]{}, 58));
            for (int i = 1; i < params.length; i++) {
                // Each later segment is trimmed and must split into exactly two parts whose first
                // part equals the wanted key; the first match wins.
                String[] detail = params[i].trim().split(StringDecoder.decryptString(new byte[]{}, 166));
                if (detail.length == 2 && detail[0].equals(StringDecoder.decryptString(new byte[]{}, 171))) {
                    return detail[1];
                }
            }
        }
        // Reached when the header is absent or no segment matches.
        return defaultValue;
    }

    public static byte[] readFully(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads in 8192-byte chunks until read returns -1; the input stream is left open for the
        // caller to close.
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int n = is.read(buffer, 0, 8192);
                if (n == -1) {
                    break;
                }
                output.write(buffer, 0, n);
            }
        } finally {
            output.flush();
        }
        // Returns every byte read, and an empty stream gives an empty array.
        return output.toByteArray() != null ? output.toByteArray() : new byte[0];
    }

    public static void applyDefaultSslContext(HttpsURLConnection conn) {
        try {
            // The protocol name comes from StringDecoder; init with three nulls asks for the
            // provider's default key managers, trust managers and random source.
            SSLContext ctx = SSLContext.getInstance(StringDecoder2.decode(new byte[]{}, 1));
            ctx.init(null, null, null);
            // Only reached on success; on any exception the connection keeps whatever socket
            // factory it already had.
            conn.setSSLSocketFactory(ctx.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
        }
    }

    public static void copyAndClose(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                // Copies in 1024-byte chunks until end of input; the input stream is not closed
                // here.
                int len = input.read(buffer, 0, buffer.length);
                if (-1 != len) {
                    output.write(buffer, 0, len);
                } else {
                    return;
                }
            }
        } finally {
            // Runs even when reading or writing fails: flush errors are swallowed so that
            // IoUtils.close always runs on the output.
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception e) {
                }
                IoUtils.close(output);
            }
        }
    }

    // Signs the url with the query parameters of both urls merged.
    public static String requestMerged(String url, boolean decodeSrc, String otherUrl, boolean decodeOther) {
        Exception e;
        // Starts empty, so a failure during signing returns "" instead of a partial value.
        String signature = "";
        HashMap<String, String> paramsSrcMap = parseQueryString(url, decodeSrc);
        HashMap<String, String> paramsOtherMap = parseQueryString(otherUrl, decodeOther);
        try {
            // Values from otherUrl overwrite values from url when both contain the same key.
            if (!(paramsSrcMap == null || paramsOtherMap == null)) {
                paramsSrcMap.putAll(paramsOtherMap);
            }
            // Unlike fetchUrl, this returns the signature itself rather than a url carrying it.
            signature = RequestSigner.sign(StringDecoder.decryptString(new byte[]{}, 106), url, paramsSrcMap);
            try {
                LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 194) + signature);
                return signature;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
                return signature;
            }
        } catch (Exception e3) {
            e = e3;
            e.printStackTrace();
            return signature;
        }
    }

    /**
     * Signs the url with the given params and stores the signature into that same map, so the
     * caller's map is mutated in place; on failure the map is left unchanged.
     */
    public static void requestAndStore(String url, Map<String, String> params) {
        Exception e;
        try {
            String signature = RequestSigner.sign(StringDecoder2.decode(new byte[]{}, 1), url, params);
            try {
                LogUtil.logInfo(StringDecoder.decryptString(new byte[]{}, 92), StringDecoder.decryptString(new byte[]{}, 97) + signature);
                params.put(StringDecoder.decryptString(new byte[]{}, 185), signature);
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
            }
        } catch (Exception e3) {
            e = e3;
            e.printStackTrace();
        }
    }

    public static String appendQueryParam(String url, String key, String value) {
        // Only the value is URL-encoded; url and key are concatenated as given.
        String encodeValue = urlEncode(value);
        // Picks one of two separators depending on whether the url already contains a marker
        // string.
        if (url.contains(StringDecoder.decryptString(new byte[]{}, 189))) {
            return url + StringDecoder2.decode(new byte[]{}, 39) + key + StringDecoder2.decode(new byte[]{}, 130) + encodeValue;
        }
        return url + StringDecoder2.decode(new byte[]{}, 72) + key + StringDecoder.decryptString(new byte[]{}, 31) + encodeValue;
    }

    public static HashMap parseQueryString(String queryStr, boolean decodeSrc) {
        String values;
        HashMap<String, String> result = new HashMap();
        if (TextUtils.isEmpty(queryStr)) {
            return result;
        }
        // When the marker is present, only the piece after the first split point is kept; if
        // nothing follows it, the index access throws and queryStr becomes "", giving an empty
        // map.
        if (queryStr.contains(StringDecoder2.decode(new byte[]{}, 187))) {
            try {
                queryStr = queryStr.split(StringDecoder.decryptString(new byte[]{}, 128))[1];
            } catch (Exception e) {
                e.printStackTrace();
                queryStr = "";
            }
        }
        // An empty query, or one without the pair separator, is logged and yields an empty map.
        if (TextUtils.isEmpty(queryStr) || !queryStr.contains(StringDecoder2.decode(new byte[]{}, 85))) {
            LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 184), StringDecoder.decryptString(new byte[]{}, 200));
        } else {
            // For each segment, the first part becomes the key and the second the value, and any
            // further parts are dropped. A bare key maps to "", and a later duplicate key
            // overwrites the earlier one.
            for (String keyValue : queryStr.split(StringDecoder2.decode(new byte[]{}, 227))) {
                String[] keyValue2 = keyValue.split(StringDecoder2.decode(new byte[]{}, 117));
                if (keyValue2.length > 1) {
                    if (TextUtils.isEmpty(keyValue2[1])) {
                        keyValue2[1] = "";
                    }
                    values = keyValue2[1];
                    if (decodeSrc) {
                        try {
                            // If decoding fails, the stack trace is printed and the raw value is
                            // kept.
                            values = URLDecoder.decode(values, StringDecoder.decryptString(new byte[]{(byte) 98, (byte) 122, (byte) 116, (byte) 57, (byte) 85, (byte) 71, (byte) 103, (byte) 61, (byte) 10}, 58));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    result.put(keyValue2[0], values);
                } else if (keyValue2.length == 1) {
                    result.put(keyValue2[0], "");
                }
            }
        }
        return result;
    }

    // Replaces the macro placeholders in the url with the given event values.
    public static String fillMacros(String url, long timestamp, int interactionType, float upX, float upY, float downX, float downY, float width, float height, float clickArea, float scrollHeight, ExposureState state, int status, String downTime, String upTime, String versionCode, String processId, String pkg) {
        String fillStr = url;
        // Placeholders for status, down time, up time, version code and process id are filled only
        // when status is 2; otherwise they stay in the url as they are.
        if (status == 2) {
            if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 145))) {
                fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 243), urlEncode(String.valueOf(status)));
            }
            if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 167))) {
                fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 84), urlEncode(downTime));
            }
            if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 153))) {
                fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 214), urlEncode(upTime));
            }
            if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 95))) {
                fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 68), urlEncode(versionCode));
            }
            if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 62))) {
                fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 88), urlEncode(processId));
            }
        }
        // String.replace substitutes every occurrence; the timestamp and interaction type are
        // URL-encoded before insertion.
        if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 189))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 120), urlEncode(String.valueOf(timestamp)));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 255))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 17), urlEncode(String.valueOf(interactionType)));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 239))) {
            // Coordinates and sizes are inserted unencoded via String.valueOf, e.g. 12.5f becomes
            // "12.5".
            fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 144), String.valueOf(downX));
        }
        if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 77))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 15), String.valueOf(downY));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 27))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 22), String.valueOf(upX));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 80))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 236), String.valueOf(upY));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 59))) {
            fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 200), String.valueOf(width));
        }
        if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 126))) {
            fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 70), String.valueOf(height));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 229))) {
            fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 122), String.valueOf(clickArea));
        }
        if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 39))) {
            fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 135), String.valueOf(scrollHeight));
        }
        // With a state, its validity, start, end and current x/y values are filled; with a null
        // state, only one placeholder is filled, with "false".
        if (state != null) {
            if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 183))) {
                fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 94), Boolean.toString(state.isValid()));
            }
            if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 184))) {
                fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 197), String.valueOf(state.getEndValue()));
            }
            if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 118))) {
                fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 12), String.valueOf(state.getStartValue()));
            }
            if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 102))) {
                fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 239), String.valueOf(state.getCurrentY()));
            }
            if (fillStr.contains(StringDecoder.decryptString(new byte[]{}, 122))) {
                fillStr = fillStr.replace(StringDecoder2.decode(new byte[]{}, 233), String.valueOf(state.getCurrentX()));
            }
        } else if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 225))) {
            fillStr = fillStr.replace(StringDecoder.decryptString(new byte[]{}, 213), Boolean.toString(false));
        }
        // The package placeholder is replaced only for a non-empty pkg, so otherwise it remains in
        // the returned url.
        if (fillStr.contains(StringDecoder2.decode(new byte[]{}, 253)) && !TextUtils.isEmpty(pkg)) {
            return fillStr.replace(StringDecoder.decryptString(new byte[]{}, 153), pkg);
        }
        return fillStr;
    }

    public static String toJsonString(HashMap<String, String> properties) {
        // A null or empty map gives "", not "{}".
        if (properties == null || properties.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> item : properties.entrySet()) {
                String key = item.getKey();
                String value = item.getValue();
                // Entries with an empty key or value are skipped, so a map whose entries are all
                // skipped gives "{}".
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObject.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failing put discards everything already added and returns "".
                        return "";
                    }
                }
            }
        } catch (Exception e2) {
        }
        return jsonObject.toString();
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String passThrough(String url) {
        return url;
    }
}
