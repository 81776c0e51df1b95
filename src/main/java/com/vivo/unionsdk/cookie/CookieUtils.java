/*
 * Moves account, device and app details between the shared WebView CookieManager and the SDK.
 * updateCookies reads two account values from a URL's existing cookies, and buildCookieMap turns
 * them, plus device ids, model and uptime, into a signed map. setCookies then writes each entry
 * back. reportWebInfo adds app and system fields on top and writes them to a fixed decoded URL.
 * parseAccountCookie and parseOrderCookie go the other way, reading cookies through parseCookies
 * into SdkConfig objects. All state lives in the CookieManager singleton, so clearCookies wipes
 * what every other method reads.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.ids.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CookieUtils {

    //网页cookie操作

    /**
     * 同步cookie到cookie管理中心
     */
    public static boolean updateCookies(Context context, String url) {
        // A false result here, or on empty cookies below, makes reportWebInfo build its own map
        // with null account values instead.
        if ((context == null) || !UrlHostChecker.isSupportedUrl(url)) {
            return false;
        }

        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }

        // The cookie string is split into name-value pairs by a decoded separator; empty pieces,
        // such as one left by a trailing separator, are skipped below.
        String[] pairs = cookies.split(StringDecoder2.decode(new byte[]{
        }, 227));
        String accountId = "";
        String accountToken = "";
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] values = pair.split(StringDecoder2.decode(new byte[]{
                }, 252));
                // Only pairs that split into exactly two parts count, so a value that itself
                // contains the separator is ignored. If a name appears twice, the later pair wins.
                // Names are trimmed but values are kept as they are, and missing names leave the
                // empty-string defaults.
                if (values.length == 2) {
                    if (TextUtils.equals(values[0].trim(), StringDecoder.decode(new byte[]{
                    }, 18))) {
                        accountId = values[1];
                    } else if (TextUtils.equals(values[0].trim(), StringDecoder2.decode(new byte[]{
                    }, 170))) {
                        accountToken = values[1];
                    }
                }
            }
        }

        // When the URL contains a decoded marker, the cookies are written to a fixed decoded URL
        // instead of the one that was read, so the target can differ from the source.
        if (url.contains(StringDecoder.decode(new byte[]{
        }, 36))) {
            url = StringDecoder2.decode(new byte[]{
            }, 171);
        }

        // The account values are encoded and signed along with fresh device data, then written
        // back one cookie per entry. Reaching this point returns true even if no account pair was
        // found.
        HashMap<String, String> map = buildCookieMap(context, accountId, accountToken);
        setCookies(url, map);
        return true;
    }

    /**
     * 将设备与应用信息写入Cookie
     */
    public static void reportWebInfo(Context context, String url) {
        if ((context == null) || !UrlHostChecker.isSupportedUrl(url)) {
            return;
        }

        // When updateCookies succeeded, it has already written the signed device map, so this map
        // starts empty and gets only the fields below. Otherwise a signed map without account
        // values is built here. Either way, the fields below are added after the signature was
        // computed.
        HashMap<String, String> map = new HashMap<String, String>();
        if (!updateCookies(context, url)) {
            map = buildCookieMap(context, null, null);
        }

        int androidAPILevel = Build.VERSION.SDK_INT;
        String sdkInt = String.valueOf(androidAPILevel);
        map.put(StringDecoder2.decode(new byte[]{
        }, 165), sdkInt);
        String systemVersion = Build.VERSION.RELEASE;
        map.put(StringDecoder2.decode(new byte[]{
        }, 134), systemVersion);
        String packageName = context.getPackageName();
        map.put(StringDecoder2.decode(new byte[]{
        }, 112), packageName);

        // The query value is copied only when the URL contains a decoded marker and its query map
        // holds the checked key. The stored value is read with a separately decoded key and may be
        // null.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder2.decode(new byte[]{
        }, 69))) {
            Map<String, String> args = UrlHelpers.getUriQueryMap(url);
            if (args != null && args.containsKey(StringDecoder2.decode(new byte[]{
            }, 37))) {
                String queryValue = args.get(StringDecoder.decode(new byte[]{
                }, 140));
                map.put(StringDecoder.decode(new byte[]{
                }, 100), queryValue);
            }
        }

        // The result code is always written as the string 0.
        String resultCode = String.valueOf(0);
        map.put(StringDecoder.decode(new byte[]{
        }, 172), resultCode);
        String packageVersion = Helpers.formatPackageVersion(context);
        map.put(StringDecoder.decode(new byte[]{
        }, 149), packageVersion);
        String bc = ChannelInfoLoader.getInstance().getChannelInfo();
        map.put(StringDecoder2.decode(new byte[]{
        }, 24), bc);
        // One of two decoded flag values is chosen by Helpers.isVivoMobile().
        String isVivoMobile = Helpers.isVivoMobile() ? StringDecoder2.decode(new byte[]{
        }, 115) : StringDecoder2.decode(new byte[]{
        }, 56);
        map.put(StringDecoder2.decode(new byte[]{
        }, 130), isVivoMobile);
        map.put(StringDecoder2.decode(new byte[]{
        }, 38), StringDecoder2.decode(new byte[]{
        }, 31));
        // Everything in the map goes to a fixed decoded URL, not to the url argument.
        setCookies(StringDecoder2.decode(new byte[]{
        }, 56), map);
    }

    /**
     * 解析账号cookie信息
     */
    public static com.vivo.sdkplugin.config.SdkConfig parseAccountCookie(String url) {
        // parseCookies returns an empty map when no cookies exist, so each missing field comes
        // back as null in the SdkConfig.
        Map<String, String> cookies = parseCookies(url);
        String accountId = cookies.get(StringDecoder2.decode(new byte[]{
        }, 222));
        String accountToken = cookies.get(StringDecoder2.decode(new byte[]{
        }, 156));
        String openId = cookies.get(StringDecoder.decode(new byte[]{
        }, 101));
        return new com.vivo.sdkplugin.config.SdkConfig(accountId, accountToken, openId);
    }

    /**
     * 解析订单信息
     */
    public static com.vivo.sdkplugin.config.SdkConfig parseOrderCookie(String url) {
        Map<String, String> cookies = parseCookies(url);
        // Each field is read by its decoded name. An absent cookie yields null, which the string
        // concatenation below writes into the log message as the text null.
        String productName = cookies.get(StringDecoder2.decode(new byte[]{
        }, 100));
        String orderNumber = cookies.get(StringDecoder2.decode(new byte[]{
        }, 167));
        String orderAmount = cookies.get(StringDecoder.decode(new byte[]{
        }, 255));
        String sourceType = cookies.get(StringDecoder2.decode(new byte[]{
        }, 97));
        String productDes = cookies.get(StringDecoder2.decode(new byte[]{
        }, 135));
        String msg = StringDecoder2.decode(new byte[]{
        }, 251) + orderAmount + StringDecoder2.decode(new byte[]{
        }, 116) + orderNumber + StringDecoder2.decode(new byte[]{
        }, 200) + sourceType + StringDecoder2.decode(new byte[]{
        }, 196) + productName;

        LOG.d(StringDecoder2.decode(new byte[]{
        }, 181), msg);

        com.vivo.sdkplugin.config.SdkConfig config = new com.vivo.sdkplugin.config.SdkConfig();
        config.setSourceType(sourceType);
        config.setOrderAmount(orderAmount);
        config.setOrderNumber(orderNumber);
        config.setProductName(productName);
        // The description is kept only when it differs from the amount. If both are null,
        // TextUtils.equals treats them as equal, so no description is set.
        if (!TextUtils.equals(productDes, orderAmount)) {
            config.setProductDes(productDes);
        }
        return config;
    }

    //cookie相关

    /**
     * 构造Cookie键值对
     */
    private static HashMap<String, String> buildCookieMap(Context context, String accountId, String accountToken) {
        // Entries are added in a fixed order and the signature is computed last, from the map as
        // it stands. Anything added afterwards, as reportWebInfo does, is not in the map passed to
        // SignedQueryBuilder.buildQuery.
        HashMap<String, String> map = new HashMap<String, String>();

        putDeviceIds(map, context);

        // product model
        String productModel = Device.getProductName();
        productModel = Constants.encode(productModel);
        map.put(StringDecoder.decode(new byte[]{
        }, 83), productModel);

        // The account values are null when reportWebInfo builds the map itself; they go to
        // Constants.encode unchanged.
        String atk = Constants.encode(accountToken);
        map.put(StringDecoder2.decode(new byte[]{
        }, 151), atk);
        String aid = Constants.encode(accountId);
        map.put(StringDecoder2.decode(new byte[]{
        }, 181), aid);

        // elapsedRealtime counts milliseconds since boot, including sleep, so one hour after boot
        // this is 3600000 before encoding.
        String duration = String.valueOf(SystemClock.elapsedRealtime());
        duration = Constants.encode(duration);
        map.put(StringDecoder2.decode(new byte[]{
        }, 131), duration);

        //构造签名
        String sig = SignedQueryBuilder.buildQuery(context, map);
        map.put(StringDecoder.decode(new byte[]{
        }, 187), sig);
        return map;
    }

    /**
     * 解析cookie键值对
     *
     * @return 键值对
     */
    private static Map<String, String> parseCookies(String url) {
        // Returns a fresh map on each call, empty when the URL has no cookies. Keys are trimmed,
        // values are not, and a repeated name keeps its last value.
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        Map<String, String> values = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookies)) {
            return values;
        }
        String[] pairs = cookies.split(StringDecoder2.decode(new byte[]{
        }, 241));
        for (String pair : pairs) {
            if (!TextUtils.isEmpty(pair)) {
                String[] args = pair.split(StringDecoder.decode(new byte[]{
                }, 223));
                if (args.length == 2) {
                    values.put(args[0].trim(), args[1]);
                }
            }
        }
        return values;
    }

    /**
     * 写入设备id
     */
    private static void putDeviceIds(HashMap<String, String> map, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Ids are gathered only on Android 9 and above; below that, neither id entry is added.
        if (sdkInt >= Build.VERSION_CODES.P) { // Android 9.0 及以上
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                // Only a DeviceIdInfo supplies an open id. Any other IdInfo still gets an empty
                // entry, so the key is present.
                if (idInfo instanceof DeviceIdInfo) {
                    String openId = ((DeviceIdInfo) idInfo).getOpenId();
                    openId = Constants.encode(openId);
                    map.put(StringDecoder2.decode(new byte[]{
                    }, 110), openId);
                } else {
                    map.put(StringDecoder2.decode(new byte[]{
                    }, 175), "");
                }

                // vaid
                String vaid = idInfo.getVaid();
                vaid = Constants.encode(vaid);
                map.put(StringDecoder.decode(new byte[]{
                }, 127), vaid);
            } else {
                // With no id info, both id keys are written as empty strings.
                map.put(StringDecoder.decode(new byte[]{
                }, 108), "");
                map.put(StringDecoder2.decode(new byte[]{
                }, 195), "");
            }
        }
        if (context != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The phone-permission flag defaults to false when it was never stored. The IMEI is
            // read only once something has saved the flag as true, and only below Android 10.
            boolean haveLocalPhonePermission = sharedPreferences.getBoolean(StringDecoder2.decode(new byte[]{
            }, 203), false);

            if (haveLocalPhonePermission && sdkInt < Build.VERSION_CODES.Q) {// Android 10 以下
                String imei = Device.getImei(context);
                imei = Constants.encode(imei);
                map.put(StringDecoder.decode(new byte[]{
                }, 240), imei);
            }
        }
    }

    /**
     * 设置Cookie
     */
    private static void setCookies(String url, Map<String, String> cookies) {
        // A null url, a null map and an empty map all return before cookies are enabled.
        if (url == null || cookies == null || cookies.size() <= 0) {
            return;
        }

        CookieManager manager = CookieManager.getInstance();
        // Cookies are accepted globally first so the writes below are kept. Each entry becomes its
        // own setCookie call, built from name, a decoded separator, the value and a decoded
        // suffix.
        manager.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            String line = name + StringDecoder2.decode(new byte[]{
            }, 75) + value + StringDecoder.decode(new byte[]{
            }, 191);
            manager.setCookie(url, line);
        }
    }

    /**
     * 清空Cookie数据
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void clearCookies() {
        final CookieManager manager = CookieManager.getInstance();
        // removeAllCookies is asynchronous on Android 5.0 and above and is given a null callback
        // here. Older releases use the synchronous removeAllCookie. flush then persists the cookie
        // store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.removeAllCookies(null);
        } else {
            manager.removeAllCookie();
        }
        manager.flush();
    }

    /**
     * Returns the raw cookie string that CookieManager holds for the url, or null when it holds
     * none.
     */
    public static String getCookie(String url) {
        CookieManager manager = CookieManager.getInstance();
        return manager.getCookie(url);
    }
}
