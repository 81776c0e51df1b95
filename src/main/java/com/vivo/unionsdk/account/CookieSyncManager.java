/*
 * Stores an account's cookie string encrypted under its app key and later restores it into the
 * WebView CookieManager. saveAccount encrypts the string and records the key as the last account;
 * syncCookies takes an app key from the order cookie or falls back to that last account, decrypts
 * the stored string, splits it into name-value pairs and sets each on one fixed URL.
 * getInstance(Context) must run first, because every method reads the static appContext it sets.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class CookieSyncManager {
    /**
     * Static and replaced on each getInstance(Context) call with that context's application
     * context.
     */
    private static Context appContext;

    public static final class InstanceHolder {
        private static final CookieSyncManager INSTANCE = new CookieSyncManager();

        public static CookieSyncManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    /**
     * Splits into pairs, then each pair into parts; only pairs with exactly two parts are kept,
     * keys are trimmed but values are not, and a repeated key keeps its last value. Empty or null
     * input gives an empty map.
     */
    private static Map<String, String> parseCookieString(String cookieString) {
        Map<String, String> cookies = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookieString)) {
            return cookies;
        }
        for (String pair : cookieString.split(StringDecoder2.decode(new byte[]{}, 194))) {
            if (!TextUtils.isEmpty(pair)) {
                String[] keyValue = pair.split(StringDecoder2.decode(new byte[]{}, 228));
                if (keyValue.length == 2) {
                    cookies.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return cookies;
    }

    public static CookieSyncManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    private CookieSyncManager() {
    }

    public boolean saveAccount(SdkConfig pkgConfig, String cookie) {
        String appkey = pkgConfig != null ? pkgConfig.getAppKey() : null;
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(cookie)) {
            return false;
        }
        boolean succ = false;
        try {
            // The last account is updated even when encrypt returns false; the result reflects
            // only the encrypt outcome, and any exception yields false.
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, appkey, cookie);
            CookieEncryptUtil.updateLastAccount(appContext, appkey);
            succ = encrypted;
        } catch (Exception e) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 54), StringDecoder.decryptString(new byte[]{}, 71) + e.toString());
        }
        return succ;
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public void syncCookies(SyncCallback callback) {
        // Without a callback nothing is done, since completion could not be reported.
        if (callback == null) {
            return;
        }
        SdkConfig config = CookieUtils.parseOrderCookie(StringDecoder.decryptString(new byte[]{}, 99));
        String appKey = null;
        // If no config is parsed, appKey stays null and the method finishes without restoring
        // anything.
        if (config != null) {
            appKey = config.getAppKey();
            // A config without a key falls back to the last saved account and reports that
            // account's status.
            if (TextUtils.isEmpty(appKey)) {
                appKey = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(StringDecoder.decryptString(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 97) + appKey);
                AccountManager.getInstance().reportStatus(appKey);
            }
        }
        if (TextUtils.isEmpty(appKey)) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 218));
            callback.onFinish();
        } else {
            String cookieStr;
            // The finally block calls onFinish on every path through here, including the early
            // return for an empty decrypted string, so with a non-null callback onFinish runs
            // exactly once.
            try {
                cookieStr = CookieEncryptUtil.decrypt(appContext, appKey);
                if (TextUtils.isEmpty(cookieStr)) {
                    return;
                }
                android.webkit.CookieManager cookieManager;
                CookieManager.getInstance().setAcceptCookie(true);
                for (Map.Entry<String, String> entry : parseCookieString(cookieStr).entrySet()) {
                    cookieManager = CookieManager.getInstance();
                    String cookieUrl = StringDecoder.decryptString(new byte[]{}, 89);
                    // Each cookie is rebuilt as key, separator, value, giving one pair per
                    // setCookie call.
                    StringBuilder sb = new StringBuilder(String.valueOf(entry.getKey()));
                    sb.append(StringDecoder2.decode(new byte[]{}, 99));
                    sb.append((String) entry.getValue());
                    cookieManager.setCookie(cookieUrl, sb.toString());
                }
                // flush, which persists cookies to storage, exists on CookieManager only from API
                // 21, so older versions skip it.
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager = CookieManager.getInstance();
                    cookieManager.flush();
                }
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decryptString(new byte[]{}, 47) + e.toString());
            } finally {
                callback.onFinish();
            }
        }
    }
}
