/*
 * Keeps an app-wide key/value configuration in a ConfigStore, refreshes it from a server at most
 * once per interval, and notifies waiting callers on the main thread. init must run first, because
 * it creates the store, the callback queue and the main-thread Handler that getString and refresh
 * use. refresh queues the caller's callback and then either notifies at once from stored values or
 * calls requestConfig. requestConfig's load callbacks store new values, record the time and notify
 * again.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.http.DataLoadCallback;
import com.vivo.unionsdk.http.DataLoader;
import com.vivo.unionsdk.http.DataResponse;
import com.vivo.unionsdk.http.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 配置管理类
 *
 */
public class ConfigManager {

    /**
     * 配置变更回调
     */
    public interface ConfigCallback {
        void onConfigUpdated();
    }

    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    //默认刷新间隔，单位为分钟
    private static long DEFAULT_INTERVAL_SEC = 60;
    //每分钟的毫秒数
    private static long MILLIS_PER_UNIT = 1000 * DEFAULT_INTERVAL_SEC;

    private Context context;
    private Handler handler;
    private ConfigStore store;
    private List<ConfigCallback> callbacks;
    private boolean refreshing;


    private ConfigManager() {}

    /**
     * 初始化组件
     */
    public void init(Context context) {
        // The application context is kept so the singleton does not hold the Activity or Service
        // that was passed in.
        this.context = context.getApplicationContext();
        this.store = new ConfigStore(this.context);
        // A Vector, so add in refresh locks the same object that the synchronized block in
        // onConfigUpdated uses.
        this.callbacks = new Vector<ConfigCallback>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取指定的字符串配置
     */
    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    /**
     * 刷新
     * @param callback  配置变更回调接口
     */
    public void refresh(String appId, ConfigCallback callback) {
        String message = StringDecoder.decryptString(new byte[]{}, 168) + appId;
        LOG.i(StringDecoder2.decode(new byte[]{}, 193), message);
        if (callback != null) {
            callbacks.add(callback);
        }

        boolean isRefresh = false;
        //已记录的应用列表
        String apps = store.getString(StringDecoder.decryptString(new byte[]{}, 1), "");
        // contains is a substring test on the stored app list; a match skips the network request.
        if (!TextUtils.isEmpty(appId) && apps.contains(appId)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decryptString(new byte[]{}, 137));
            isRefresh = true;
        }

        //上次刷新成功的时间
        long lastTime = ApiSettings.getInstance(context).getLastRefreshTime();
        // The stored interval is in minutes and is multiplied by MILLIS_PER_UNIT, 60 × 1000 =
        // 60000 ms. A stored "30" gives 1,800,000 ms, so any call before lastTime + 1,800,000
        // skips the request. With lastTime 0 the sum is far in the past and the request goes out.
        // A non-numeric value throws NumberFormatException, which is caught, and isRefresh stays
        // as the app-list check set it.
        try {
            //刷新间隔的毫秒数
            long intervalMillis = Integer.parseInt(store.getString(StringDecoder.decryptString(new byte[]{}, 97), String.valueOf(DEFAULT_INTERVAL_SEC))) * MILLIS_PER_UNIT;
            LOG.i(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 252) + intervalMillis);
            LOG.i(StringDecoder2.decode(new byte[]{}, 105), StringDecoder2.decode(new byte[]{}, 183) + lastTime);
            LOG.i(StringDecoder.decryptString(new byte[]{}, 78), StringDecoder.decryptString(new byte[]{}, 81) + System.currentTimeMillis());
            //未到刷新间隔时不请求配置
            if (intervalMillis + lastTime > System.currentTimeMillis()) {
                isRefresh = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 197), StringDecoder2.decode(new byte[]{}, 143) + e);
        }

        //无需请求配置，直接回调。
        if (isRefresh) {
            onConfigUpdated();
        } else {
            // After an earlier success, stored values are handed out now and the request only
            // updates them; this drains the queue, so these callbacks are not called again when
            // the request ends.
            if (lastTime != 0) {//上一次的刷新成功了。
                onConfigUpdated();
            }
            requestConfig(appId);
        }
    }

    private void onConfigUpdated() {
        // Runs on the main looper; the queue is copied and cleared under its lock, so each queued
        // callback fires once and any added meanwhile waits for the next notify.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConfigCallback[] pending;
                synchronized (callbacks) {
                    pending = callbacks.toArray(new ConfigCallback[0]);
                    callbacks.clear();
                }
                for (ConfigCallback callback : pending) {
                    callback.onConfigUpdated();
                }
            }
        });
    }

    private void requestConfig(String appId) {
        Map<String, String> params = new HashMap<String, String>();

        params.put(StringDecoder.decryptString(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 107));

        //应用的appId
        params.put(StringDecoder.decryptString(new byte[]{}, 18), appId);

        params.put(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 226));

        // On API level 29 and above, one more value read from a new ConfigStore on the same
        // context is sent.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            String imei = new ConfigStore(context).getString(StringDecoder2.decode(new byte[]{}, 224), "");
            params.put(StringDecoder2.decode(new byte[]{}, 169), imei);
        }

        //游戏账号
        String account = CookieSyncManager.getInstance(context).getLastAccount();
        params.put(StringDecoder.decryptString(new byte[]{}, 114), account);

        DataLoader.load(Constants.CONFIG_URL,
                params,
                new DataLoadCallback() {

                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        // Failure records no refresh time, so the next refresh sends the request
                        // again, and callbacks still get the stored values.
                        LOG.i(StringDecoder.decryptString(new byte[]{}, 177), StringDecoder.decryptString(new byte[]{}, 225) + error.toString());

                        //不论是否做了改变都需要进行回调。
                        onConfigUpdated();

                        refreshing = false;
                    }

                    @Override
                    public void onDataLoadSucceeded(DataResponse result) {
                        // Only this path records the time used by refresh's interval check; a null
                        // map leaves the stored values unchanged.
                        Map<String, String> config = (Map<String, String>) result.getData();
                        if (config != null) {
                            store.putAll(config); // 获取到配置后存储
                        }

                        // 配置结果更新
                        onConfigUpdated();

                        // 刷新配置成功，记录刷新的时间
                        ApiSettings.getInstance(context).setLastRefreshTime(System.currentTimeMillis());

                        refreshing = false;
                    }
                },
                new ConfigParser(context));
    }

}
