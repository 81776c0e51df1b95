/*
 * Builds query strings and parameter maps for ad requests. appendParams walks a map and hands each
 * entry to appendParam, which may split a value and send the remainder back through parseQuery and
 * appendParams, so the two call each other. appendEncodedParam does the encoding and joining.
 * addDeviceInfo fills a caller's map with device, app and privacy values, and filterParams copies
 * out just the keys a request needs. All methods are static and keep no state besides a shared
 * empty array.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.AppRuntime;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class UrlParams {

    /**
     * Zero-length array handed out by getEmptyStrings; with no elements, one instance can be
     * shared by every caller.
     */
    private static String[] EMPTY_STRINGS = new String[0];

    /**
     * Returns baseUrl unchanged when it or params is null. Entries with a null key are skipped,
     * while a null value still reaches appendParam.
     */
    public static String appendParams(String baseUrl, Map<String, String> params) {
        if (baseUrl != null && params != null) {
            String value;

            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                value = entry.getValue();
                if (key != null) {
                    // Each call returns a longer URL that becomes the base for the next entry, so
                    // the map's iteration order sets the parameter order, and a HashMap does not
                    // fix that order.
                    baseUrl = appendParam(baseUrl, key, value);
                }
            }

            // Runs once, after all params are appended, and only when the URL lacks the decoded
            // marker; replaceFirst treats its first argument as a regular expression and rewrites
            // only the first match.
            if (!baseUrl.contains(StringDecoder2.decode(new byte[] {  }, 240))) {
                baseUrl = baseUrl.replaceFirst(StringDecoder.decryptString(new byte[] {  }, 205), StringDecoder2.decode(new byte[] {  }, 178));
            }
        }

        return baseUrl;
    }

    /**
     * Appends separator, key, separator and value without checking what baseUrl already ends with.
     * If encoding fails, the raw text is kept after a printed stack trace; a null value is not
     * encoded, and string concatenation writes it as the text null.
     */
    private static String appendEncodedParam(String baseUrl, String paramKey, String paramValue) {
        if (paramKey == null) {
            return baseUrl;
        } else {
            try {
                paramKey = URLEncoder.encode(paramKey, StringDecoder.decryptString(new byte[]{}, 13));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (paramValue != null) {
                try {
                    paramValue = URLEncoder.encode(paramValue, StringDecoder2.decode(new byte[]{}, 173));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return baseUrl + StringDecoder2.decode(new byte[] {  }, 15) + paramKey + StringDecoder2.decode(new byte[] {  }, 4) + paramValue;
        }
    }

    /**
     * Each regex match adds group 1 as key and group 2 as value, and a later match with the same
     * key overwrites the earlier one. Null or blank input gives an empty map, never null.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> query_pairs = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Pattern p = Pattern.compile(StringDecoder2.decode(new byte[] {  }, 214));

            // The loop body is empty: the put in the update clause runs after each successful
            // find.
            for(Matcher m = p.matcher(query); m.find(); query_pairs.put(m.group(1), m.group(2))) {
            }
        }

        return query_pairs;
    }

    /**
     * An empty or null key returns url untouched. A blank value skips splitting and is appended as
     * it is.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] valueArray = null;
            if (value != null && value.trim().length() > 0) {
                // String.split takes a regular expression and drops trailing empty pieces, so a
                // value that ends in its only separator yields one piece and is appended whole.
                valueArray = value.split(StringDecoder.decryptString(new byte[]{}, 1));
            }

            // The remainder starts one character past the first piece, so the separator is taken
            // as one character long: a first piece of 3 characters makes the substring start at
            // index 4. Because the remainder goes through appendParams, its replaceFirst step also
            // runs on this partial URL.
            if (valueArray != null && valueArray.length > 1) {
                // the rest of the value after the first separator is parsed as further params
                return appendParams(appendEncodedParam(url, key, valueArray[0]), parseQuery(value.substring(valueArray[0].length() + 1)));
            } else {
                return appendEncodedParam(url, key, value);
            }
        }
    }

    /**
     * Writes into the caller's map and returns nothing; a null map is ignored. The whole body
     * shares one try, so an exception stops the remaining puts but keeps those already made. Some
     * values pass through urlEncode and others go in raw.
     */
    public static void addDeviceInfo(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            try {
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 144), urlEncode(Build.VERSION.RELEASE));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 102), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 70), urlEncode(String.valueOf(Build.MANUFACTURER)));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 220), urlEncode(String.valueOf(System.currentTimeMillis())));
                String deviceName = SystemUtils.getProductName();
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 105), deviceName);
                Context context = AdManager2.getInstance().getContext();
                // These entries need the ad manager's context. Without it they are skipped, along
                // with the advertising-ID lookup and the permission flag below.
                if (context != null) {
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 5), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getDisplayWidth())));
                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 225), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getDisplayHeight())));
                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 79), urlEncode(DeviceInfo.getInstance(context).getModel()));
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 222), String.valueOf(AppRuntime.getDensity()));
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 11), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                    String netWorkType = urlEncode(String.valueOf(NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext())));
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 127), netWorkType);
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 180), urlEncode(DeviceInfo.getInstance(context).getLocale()));
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 223), DeviceInfo.getInstance(context).getDeviceId());
                    String imei = DeviceInfoProvider.getInstance().getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        paramsMap.put(StringDecoder2.decode(new byte[] {  }, 65), urlEncode(imei));
                    }

                    // Uses the same decoded key as the previous IMEI entry, so a non-empty value
                    // here replaces it.
                    imei = PrivacyConfig.getInstance().getDeviceImei();
                    if (!TextUtils.isEmpty(imei)) {
                        paramsMap.put(StringDecoder2.decode(new byte[] {  }, 65), urlEncode(imei));
                    }

                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 100), PrivacyConfig.getInstance().getAndroidId());
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 2), String.valueOf(DeviceInfo.getInstance(context).getCpuCores()));
                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 121), String.valueOf(DeviceInfo.getInstance(context).getBootTime()));
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 67), DeviceInfoProvider.getInstance().getUserAgent());
                }

                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 151), String.valueOf(6151));
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 235), StringDecoder2.decode(new byte[] {  }, 248));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 76), String.valueOf(3));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 14), StringDecoder2.decode(new byte[] {  }, 82));
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 84), urlEncode(String.valueOf(AdManager2.getInstance().getAppId())));
                // adid is reused below for the other ID and the MAC address, so each later read
                // overwrites it.
                String adid = "";
                boolean permiss = false;
                if (context != null) {
                    adid = PrivacyConfig.getInstance().getAdvertisingId();
                }

                // Falls back to AdManager's ID when the privacy value is null, empty or equal to
                // the decoded sentinel; the permission flag is written only on this path and only
                // with a context.
                if (TextUtils.isEmpty(adid) || StringDecoder2.decode(new byte[] {  }, 123).equals(adid)) {
                    adid = AdManager.getInstance().getAdid();
                    if (context != null) {
                        int state = -1;
                        // Context.checkSelfPermission exists only from API 23, so older releases
                        // check against this process's pid and uid instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            state = context.checkSelfPermission(StringDecoder2.decode(new byte[] {  }, 253));
                        } else {
                            state = context.checkPermission(StringDecoder.decryptString(new byte[] {  }, 153), Process.myPid(), Process.myUid());
                        }

                        permiss = state == PackageManager.PERMISSION_GRANTED;
                        paramsMap.put(StringDecoder2.decode(new byte[] {  }, 218), String.valueOf(permiss ? 1 : 0));
                    }
                }

                // If adid is null, URLEncoder.encode throws, urlEncode catches it and returns
                // null, so the key maps to null.
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 138), urlEncode(adid));
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 232), urlEncode(PrivacyConfig.getInstance().getSupplierId()));
                // A first-install time of 0 is not sent.
                if (AppRuntime.AppInfo.getFirstInstallTime() != 0L) {
                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 40), String.valueOf(AppRuntime.AppInfo.getFirstInstallTime()));
                }

                adid = PrivacyConfig.getInstance().getOtherId();
                if (!TextUtils.isEmpty(adid)) {
                    paramsMap.put(StringDecoder2.decode(new byte[] {  }, 35), adid);
                }

                adid = PrivacyConfig.getInstance().getMacAddress();
                if (!TextUtils.isEmpty(adid)) {
                    paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 104), urlEncode(adid));
                    if (context != null) {
                        paramsMap.put(StringDecoder2.decode(new byte[] {  }, 170), String.valueOf(DeviceInfo.getInstance(context).getMacState()));
                    }
                }

                // Written under the same decoded key as the boot-time entry above, so this value
                // replaces it.
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 121), PrivacyConfig.getInstance().getAnonymousId());
                paramsMap.put(StringDecoder.decryptString(new byte[] {  }, 194), PrivacyConfig.getInstance().getSerial());
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 106), PrivacyConfig.getInstance().getIpAddress());
                paramsMap.put(StringDecoder2.decode(new byte[] {  }, 212), String.valueOf(PrivacyConfig.getInstance().getPersonalRecommendFlag()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Encodes with the decoded charset name. On any exception, including one from a null target,
     * it returns target unchanged.
     */
    private static String urlEncode(String target) {
        try {
            return URLEncoder.encode(target, StringDecoder2.decode(new byte[]{}, 164));
        } catch (Exception e) {
            return target;
        }
    }

    /**
     * Returns a new map, never null, holding only the needParams keys found in paramsMap. A key
     * present with a null value is copied as null, and duplicates in needParams just repeat the
     * same put. Any null or empty input gives an empty map.
     */
    public static Map<String, String> filterParams(Map<String, String> paramsMap, String[] needParams) {
        Map<String, String> result = new HashMap<>();
        if (paramsMap != null && !paramsMap.isEmpty() && needParams != null && needParams.length > 0) {
            int length = needParams.length;

            for (int i = 0; i < length; ++i) {
                String key = needParams[i];
                if (paramsMap.containsKey(key)) {
                    result.put(key, paramsMap.get(key));
                }
            }
        }

        return result;
    }

    /**
     * Every call returns the same array instance.
     */
    public static String[] getEmptyStrings() {
        return EMPTY_STRINGS;
    }
}
