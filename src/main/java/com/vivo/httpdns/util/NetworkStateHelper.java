/*
 * Tracks the device's current network in static atomic fields and exposes it as type codes and
 * text. updateNetworkType and updateNetworkDetail each read the active NetworkInfo from
 * ConnectivityManager: the first stores a code from classifyNetwork, the second stores a
 * description from buildNetworkDetail and, for Wi-Fi, may also cache the SSID. The getters and is*
 * checks only read these cached values, so they report whatever the last update stored, or the
 * initial values (-1 and null) if no update has run. The TelephonyManager lookups and
 * intToIpString are standalone and share no state with the cached fields.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.vivo.httpdns.log.FileLogger;

/**
 * @Description: 网络状态helper类
 */
public final class NetworkStateHelper {
    private static final String LOG_TAG = StringDecoder.decrypt(new byte[]{}, 151);

    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_MOBILE_OTHER = 5;
    public static final int TYPE_OTHER = 6;

    /**
     * These negative codes are stored when a network exists but is disconnected or unavailable,
     * and they sit below TYPE_NONE on purpose.
     */
    private static final int STATE_DISCONNECTED = -4;
    private static final int STATE_UNAVAILABLE = -5;
    /**
     * These subtype numbers stand in for TelephonyManager NETWORK_TYPE values so the switch
     * compiles against SDKs that lack those constants.
     */
    private static final int SUBTYPE_HSPA = 10;
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_NR = 20;

    /**
     * The three fields are written only by the update methods and markOther. Atomic wrappers let
     * any thread read them without locking, but separate updates are not applied together as one
     * step.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    private static AtomicReference<String> networkSsid = new AtomicReference<>(null);
    private static AtomicReference<String> networkDetail = new AtomicReference<>(null);

    public static int getNetworkType() {
        return networkType.get();
    }

    /**
     * With updateSSID false, the description is a fixed label per transport and no system Wi-Fi or
     * carrier details are read. With no active network it stores an empty string rather than null.
     */
    public static void updateNetworkDetail(Context context, boolean updateSSID) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            networkDetail.set("");
            return;
        }
        String detail = buildNetworkDetail(activeNetwork, context, updateSSID);
        networkDetail.set(detail);
    }

    public static int getPhoneType(Context context) {
        // The result is one of the TelephonyManager PHONE_TYPE_* values, or -1 when the service
        // cannot be obtained.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder2.decrypt(new byte[]{}, 233));
        if (tm != null) {
            return tm.getPhoneType();
        } else {
            return -1;
        }
    }

    /**
     * A present but disconnected network stores -4 and not TYPE_NONE, yet isConnected still
     * returns false for it because -1 < -4 is false.
     */
    public static void updateNetworkType(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(context);
        if (activeNetwork == null) {
            networkType.set(TYPE_NONE);
            return;
        }
        int type = classifyNetwork(activeNetwork);
        networkType.set(type);
    }

    public static boolean isType4G() {
        return networkType.get() == TYPE_4G;
    }

    public static boolean isTypeOther() {
        return networkType.get() == TYPE_OTHER;
    }

    public static boolean isConnected() {
        // This relies on every connected code being positive. TYPE_NONE, STATE_DISCONNECTED (-4)
        // and STATE_UNAVAILABLE (-5) all fail the test.
        return TYPE_NONE < NetworkStateHelper.networkType.get();
    }

    public static boolean isConnectedNotWifi() {
        return TYPE_NONE < NetworkStateHelper.networkType.get()
            && networkType.get() != TYPE_WIFI;
    }

    /**
     * 判断wifi网络是否正常连接
     */
    private static boolean isWifiType() {
        return networkType.get() == TYPE_WIFI;
    }

    public static boolean isWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    public static void onNetworkStateChanged(Context context, boolean changed) {
    }

    /**
     * This overwrites the cached code until the next updateNetworkType call.
     */
    public static void markOther() {
        networkType.set(TYPE_MOBILE_OTHER);
    }

    /**
     * Returns null if the service lookup throws, if the service is null, or if querying the active
     * network throws. Each failure is logged only when self-logging is on, so callers treat every
     * null as "no network".
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connec = null;
        try {
            connec = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decrypt(new byte[]{}, 8));
        } catch (Throwable t) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.error(StringDecoder2.decrypt(new byte[]{}, 148), StringDecoder.decrypt(new byte[]{}, 13), t);
            }
        }
        if (connec == null) {
            return null;
        }
        try {
            NetworkInfo networkInfo = connec.getActiveNetworkInfo();
            return networkInfo;
        } catch (Exception e) {
            if (FileLogger.selfLogEnabled) {
                FileLogger.debug(StringDecoder.decrypt(new byte[]{}, 209), StringDecoder2.decrypt(new byte[]{}, 177), e);
            }
        }
        return null;
    }

    public static int getCurrentNetworkType() {
        return NetworkStateHelper.networkType.get();
    }

    /**
     * 获取运营商名称
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(StringDecoder.decrypt(new byte[]{}, 88));
        if (telManager != null) {
            return telManager.getNetworkOperatorName();
        } else {
            return null;
        }
    }

    /**
     * This holds a value only after updateNetworkDetail has run with updateSSID true on Wi-Fi.
     * Until then it is null, and later calls that take other branches leave the old value in
     * place.
     */
    public static String getNetworkName() {
        return networkSsid.get();
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String intToIpString(int intIpValue) {
        // The low byte comes first. For example, 0x0100A8C0 gives the parts 192, 168, 0 and 1 in
        // that order, joined by the decoded separator strings. The >> 24 is arithmetic, but the &
        // 0xFF mask keeps the top byte in the range 0 to 255.
        return (intIpValue & 0xFF) + StringDecoder2.decrypt(new byte[]{}, 193) + ((intIpValue >> 8) & 0xFF)
                + StringDecoder.decrypt(new byte[]{}, 45) + ((intIpValue >> 16) & 0xFF)
                + StringDecoder2.decrypt(new byte[]{}, 75)
                + (intIpValue >> 24 & 0xFF);
    }

    public static String getNetworkDetail() {
        return networkDetail.get();
    }

    /**
     * 获取网络类型
     *
     * @return int值
     */
    public static int classifyNetwork(NetworkInfo info) {
        int result;
        // Connection is checked before availability, so a network that is both disconnected and
        // unavailable yields -4.
        if (!info.isConnected()) {
            result = STATE_DISCONNECTED;
        } else if (!info.isAvailable()) {
            result = STATE_UNAVAILABLE;
        } else {
            // WiMAX counts as Wi-Fi here, while buildNetworkDetail sends it to its generic branch.
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_WIMAX) {
                result = TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case SUBTYPE_GSM:
                        // TELECOM_TYPE_2G
                        result = TYPE_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case SUBTYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case SUBTYPE_TD_SCDMA:
                        // TELECOM_TYPE_3G
                        result = TYPE_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case SUBTYPE_IWLAN:
                        // TELECOM_TYPE_4G
                        result = TYPE_4G;
                        break;

                    // 5G is mapped to TYPE_OTHER, which is the code isTypeOther tests for. Unknown
                    // mobile subtypes get TYPE_MOBILE_OTHER instead.
                    case SUBTYPE_NR: // TELECOM_TYPE_5G
                        result = TYPE_OTHER;
                        break;

                    default:
                        // For subtypes the switch does not list, the subtype name is matched
                        // without regard to case against three decoded names. A match counts as
                        // 3G.
                        String subTypeName = info.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 142))
                                || subTypeName.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 17)) || subTypeName.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 178))) {
                            // TELECOM_TYPE_3G
                            result = TYPE_3G;
                        } else {
                            // default Others
                            result = TYPE_MOBILE_OTHER;
                        }
                }
            } else {
                // default Others
                result = TYPE_MOBILE_OTHER;
            }
        }

        return result;
    }

    private static String buildNetworkDetail(NetworkInfo info, Context context, boolean updateSSID) {
        String detail;
        // This checks the exact CONNECTED state, not isConnected, so any other state gives an
        // empty detail.
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }

        int type = info.getType();

        if (type == ConnectivityManager.TYPE_WIFI) {
            detail = StringDecoder.decrypt(new byte[]{}, 152);
            // If the WifiManager or WifiInfo is missing, or reading them throws, the fixed Wi-Fi
            // label is returned and networkSsid is left unchanged.
            if (updateSSID) {
                WifiManager wifiManager;
                try {
                    wifiManager = (WifiManager) context.getApplicationContext().
                            getSystemService(StringDecoder2.decrypt(new byte[]{}, 191));
                    if (wifiManager == null)
                        return detail;
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo == null)
                        return detail;
                    detail = wifiInfo.getSSID();
                    networkSsid.set(detail);
                } catch (Exception e) {
                    if (FileLogger.selfLogEnabled) {
                        FileLogger.error(StringDecoder2.decrypt(new byte[]{}, 182), StringDecoder.decrypt(new byte[]{}, 59) + e);
                    }
                }
            }
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            detail = StringDecoder2.decrypt(new byte[]{}, 75);
            if (updateSSID) {
                // This joins the extra info and the subtype name around a decoded separator.
                // Either part may be null, and string concatenation renders a null part as "null".
                detail = info.getExtraInfo() + StringDecoder.decrypt(new byte[]{}, 45) + info.getSubtypeName();
            }
        } else {
            detail = StringDecoder.decrypt(new byte[]{}, 78);
        }

        if (FileLogger.selfLogEnabled) {
            FileLogger.info(StringDecoder.decrypt(new byte[]{}, 79), StringDecoder2.decrypt(new byte[]{}, 229) + detail);
        }
        return detail;
    }

    /**
     * TYPE_MOBILE_OTHER and the negative state codes have no case of their own, so they fall
     * through to the default string.
     */
    public static String typeToString(int typeCode) {
        switch (typeCode) {
            case TYPE_2G:
                return StringDecoder.decrypt(new byte[]{}, 106);
            case TYPE_3G:
                return StringDecoder.decrypt(new byte[]{}, 43);
            case TYPE_4G:
                return StringDecoder2.decrypt(new byte[]{}, 22);
            case TYPE_NONE:
                return StringDecoder2.decrypt(new byte[]{}, 52);
            case TYPE_WIFI:
                return StringDecoder.decrypt(new byte[]{}, 253);
            case TYPE_OTHER:
                return StringDecoder.decrypt(new byte[]{}, 145);
            default:
                return StringDecoder2.decrypt(new byte[]{}, 160);
        }
    }

}
