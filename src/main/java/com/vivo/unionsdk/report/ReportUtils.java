/*
 * Sends analytics and payment reports for the host app, keeping no state between calls. Status
 * reports go from reportStatus to sendStatus, which packs version, result flag, message and
 * network type into numbered fields through reportParams. reportWithDefaults then looks up the
 * app's plugin config and hands everything to DeviceIdProvider.reportParams. reportPayInfo builds
 * its own map of device ids and order fields, posts it with DataLoader, and reports the outcome
 * through reportStatus, so each pay report that gets a callback leads to a second, status report.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataParser;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    /**
     * 上报支付结果状态
     */
    public static void reportStatus(Context mContext, boolean isSuccess, String infoMsg) {
        sendStatus(mContext, isSuccess, infoMsg);
    }


    /**
     * A failure reading the app version returns silently. Anything thrown while reading the
     * network type or reporting is swallowed, so callers never see an error.
     */
    private static void sendStatus(Context mContext, boolean isSuccess, String orderInfo) {
        String key = StringDecoder.decode(new byte[]{
        }, 192);
        String version;
        try {
            version = Helpers.getAppVersionName(mContext, mContext.getPackageName()); // 版本
        } catch (Exception e) {
            return;
        }
        // The success flag is one of two decoded strings.
        String success = isSuccess ? StringDecoder2.decode(new byte[]{
        }, 28) : StringDecoder2.decode(new byte[]{
        }, 171);
        try {
            String errorMsg = orderInfo;
            String networkType = NetworkUnit.getConnectionType(mContext);
            // Order matters: reportParams numbers these from 1, so the version is field 1, the
            // flag 2, the message 3 and the network type 4.
            String values[] = {version, success, errorMsg, networkType};
            ReportUtils.reportParams(mContext, key, values);
        } catch (Exception e) {

        }
    }

    /**
     * Takes no action; calling it sends nothing.
     */
    public static void reportEmpty(Context mContext, String key) {

    }

    public static void syncCookies(Context context) {
        // Delegates to the account CookieSyncManager, passing null.
        CookieSyncManager.getInstance(context).syncCookies(null);
    }

    /**
     * 上报任意长度参数
     */
    public static void reportParams(Context mContext, String key, String... values) {
        // A null or empty key, or a null context, sends nothing.
        if (TextUtils.isEmpty(key) || mContext == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();

        map.put(StringDecoder2.decode(new byte[]{
        }, 212), key);
        // Values are keyed by a decoded prefix plus a 1-based index, so values {"a", "b"} become
        // prefix1=a and prefix2=b. With no values, only the key entry is sent.
        for (int i = 1; i <= values.length; i++) {
            map.put(StringDecoder2.decode(new byte[]{
            }, 240) + i, values[i - 1]);
        }

        reportWithDefaults(map, mContext);
    }

    public static void reportWithDefaults(HashMap<String, String> map, Context context) {
        String packageName = context.getPackageName();
        // If no plugin is registered for the package, appkey and encryptedParams stay null.
        SdkConfig originSdkConfig = PluginRegistry.getInstance().getPluginForPackage(packageName);
        String appkey = null;
        String encryptedParams = null;
        if (originSdkConfig != null) {
            appkey = originSdkConfig.getAppKey();
            encryptedParams = originSdkConfig.getEncryptedParams();
        }
        int appType = UnionSdkManager.getAppTypeFor(context, packageName);
        boolean status = true;
        // appkey is passed in the position that reportWithKeyAndFlag names thirdAppStatusString,
        // and status becomes its isLogin flag.
        reportWithKeyAndFlag(map, context, appType, packageName, appkey, encryptedParams, status);
    }

    /** The client-launched event, with the default fields only. */
    public static void reportLaunch(Context context) {
        reportWithDefaults(new HashMap<String, String>(), context);
    }

    public static void reportWithSource(HashMap<String, String> map, Context context, int appType, String packageName, String status) {
        boolean isLogin = true;
        // Always reports as logged in, with null encrypted params.
        reportWithFlag(map, context, appType, packageName, status, isLogin);
    }

    public static void reportWithSourceAndKey(HashMap<String, String> map, Context context, int appType, String packageName, String status, String encryptedParams) {
        boolean isLogin = true;
        // Always reports with isLogin set to true.
        reportWithKeyAndFlag(map, context, appType, packageName, status, encryptedParams, isLogin);
    }

    public static void reportWithFlag(HashMap<String, String> map, Context context, int appType, String packageName, String status, boolean isLogin) {
        DeviceIdProvider.reportParams(map, context, appType, packageName, status, null, isLogin);
    }

    public static void reportWithKeyAndFlag(HashMap<String, String> map, Context context, int appType, String packageName, String thirdAppStatusString, String originEncryptedParams, boolean isLogin) {
        DeviceIdProvider.reportParams(map, context, appType, packageName, thirdAppStatusString, originEncryptedParams, isLogin);
    }

    /**
     * 支付信息上报接口
     */
    public static void reportPayInfo(final Context mContext, VivoPayInfo info) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Device ids go in first, so a later put with the same key would replace them.
        DeviceIdProvider.fillDeviceIds(map, mContext);
        String pm = Device.getProductName();
        map.put(StringDecoder.decode(new byte[]{
        }, 117), pm);

        String ac = StringDecoder2.decode(new byte[]{
        }, 31);
        map.put(StringDecoder.decode(new byte[]{
        }, 247), ac);

        //游戏id
        String ai = info.getAppId();
        map.put(StringDecoder2.decode(new byte[]{
        }, 238), ai);

        //在线支付订单号
        if (!TextUtils.isEmpty(info.getTransNo())) {
            String tn = info.getTransNo();
            map.put(StringDecoder2.decode(new byte[]{
            }, 108), tn);
        }

        //CP订单号
        if (!TextUtils.isEmpty(info.getCpOrderNo())) {
            String cp = info.getCpOrderNo();
            map.put(StringDecoder.decode(new byte[]{
            }, 68), cp);
        }

        String bc = ChannelInfoLoader.getInstance().getChannelInfo();
        map.put(StringDecoder.decode(new byte[]{
        }, 123), bc);

        map.put(StringDecoder2.decode(new byte[]{
        }, 230), StringDecoder.decode(new byte[]{
        }, 24));

        // On success, a code of 200 in the parsed response reports a successful status carrying
        // the channel info. Any other code, or a null result, reports failure with the response
        // data. A failed load reports failure with the error's message.
        DataLoader.load(Constants.PAY_REPORT_URL, map, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResponse result) {
                if (result != null && result.getCode() == 200) {
                    ReportUtils.reportStatus(mContext, true, ChannelInfoLoader.getInstance().getChannelInfo());
                } else {
                    // A null result reports an empty message; otherwise getData() is cast to
                    // String.
                    String message = result == null ? "" : (String) result.getData();
                    ReportUtils.reportStatus(mContext, false, message);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                ReportUtils.reportStatus(mContext, false, error.getMessage());
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) throws JSONException {
                // A null JSON object yields a null result, which the success callback treats as a
                // failure. Data and code are set only when their checked keys exist; otherwise the
                // DataResponse keeps its own values.
                if (json != null) {
                    DataResponse result = new DataResponse();
                    if (json.has(StringDecoder.decode(new byte[]{
                    }, 235))) {
                        result.setData(json.getString(StringDecoder.decode(new byte[]{
                        }, 17)));
                    }
                    if (json.has(StringDecoder2.decode(new byte[]{
                    }, 22))) {
                        result.setCode(json.getInt(StringDecoder.decode(new byte[]{
                        }, 239)));
                    }
                    return result;
                }
                return null;
            }
        });
    }
}
