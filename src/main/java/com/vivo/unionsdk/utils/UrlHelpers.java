package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.report.DeviceIdProvider;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    /**
     * Adds to the existing query instead of replacing it, so a name already in the URL ends up
     * twice. Entries with an empty name or a null value are dropped, and the builder encodes the
     * rest.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The address without its query and fragment. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        // Cuts at whichever of '?' and '#' comes first: "a?b#c" and "a#c?b" both give "a".
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // An opaque URI such as "mailto:x" has no query to list, and asking would throw, so it
        // yields an empty map.
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // For a repeated name, only its first value is kept.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * Key and value of the request signature. The signing key belongs to the vendor's server, which this
     * program doesn't have: no signature is produced and the request goes unsigned.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        // Callers get zero elements, so reading a key and a value needs a length check.
        return new String[0];
    }

    /** The device fields that every account request carries. */
    public static void appendAccountGeneralParams(Activity activity, HashMap<String, String> params) {
        DeviceIdProvider.fillDeviceIds(params, activity);
    }
}
