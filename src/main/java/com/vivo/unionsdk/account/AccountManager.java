/*
 * Tracks login state for the host app's activities and relays login results to callbacks
 * registered per activity class. init must run first: it stores the application context, package
 * name and app type, and hooks activity lifecycle callbacks that keep currentActivity and the
 * per-class activityStates map up to date. onLoginResult saves a success flag and the app key,
 * then notifies each registered callback and reports the outcome through ReportUtils.
 * openUrlInClient builds a web jump request and launches it from the latest resumed login activity
 * when there is one.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.ActivityChecker;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 账号管理
 *
 */
public class AccountManager {
    /**
     * Created lazily by getInstance, whose synchronized lock keeps two threads from building
     * separate instances.
     */
    private static AccountManager INSTANCE;
    private Context context;
    /**
     * Keyed by the activity's canonical class name, so a second registration from the same class
     * replaces the first. Stays null until the first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private String packageName;
    private int appType;
    private Activity currentActivity = null;
    /**
     * Set true only when a login activity resumes, and cleared by every other lifecycle event.
     */
    private boolean resumed;
    /**
     * Maps a canonical class name to whether an activity of that class is currently resumed.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();
    private SdkConfig account;

    /**
     * AccountManager SingleInstance
     */
    public static synchronized AccountManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountManager();
        }
        return INSTANCE;
    }

    public void init(Context context, VivoConfigInfo config) {
        // Only the first call takes effect; later calls log a warning and keep the original
        // context, package name and app type.
        if (this.context == null) {
            // Keeps the application context so the singleton does not hold an activity; the cast
            // to Application below relies on this.
            context = context.getApplicationContext();
            this.context = context;
            this.packageName = context.getPackageName();
            this.appType = config.getAppType();
            LOG.i(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 55) + this.packageName + StringDecoder2.decode(new byte[]{}, 215) + this.appType);
            registerLifecycleCallbacks((Application) this.context);
        } else {
            LOG.w(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 111));
        }
    }

    public SdkConfig getAccount() {
        return this.account;
    }

    public boolean isAnyActivityLoggedIn() {
        // False until some login activity has been resumed, and again once every recorded class
        // has paused.
        return this.activityStates.containsValue(true);
    }

    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        // A null activity is ignored because the key comes from its class.
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        this.callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * i is the result code: 0 with a non-null config is a login, 2 is a logout that passes i2 to
     * the callbacks, and anything else, including 0 with a null config, is handled as a cancel.
     */
    public void onLoginResult(int i, SdkConfig sdkConfig, int i2) {
        if (this.context != null) {
            // The stored flag is true only for a successful login; commit writes it synchronously.
            // Skipped when init has not run.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(StringDecoder2.decode(new byte[]{}, 130), (i == 0 && sdkConfig != null)).commit();
        }
        if (sdkConfig != null) {
            // Saves the app key for any result, logout and cancel included, whenever a config is
            // given.
            ConfigStore.getInstance(this.context).save(sdkConfig.getAppKey());
        }
        if (this.callbacks != null) {
            // Each non-null callback is notified and the report is sent once per callback, so two
            // registered activity classes give two reports for one login.
            for (Map.Entry<String, VivoAccountCallback> next : this.callbacks.entrySet()) {
                VivoAccountCallback vivoAccountCallback = next.getValue();
                if (vivoAccountCallback == null) {
                    continue;
                }
                if (next.getKey() != null && (next.getKey() instanceof String)) {
                    LOG.d(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 53) + next.getKey());
                }
                LOG.d(StringDecoder2.decode(new byte[]{}, 79), StringDecoder.decryptString(new byte[]{}, 97) + vivoAccountCallback.toString());
                if (i == 0 && sdkConfig != null) {
                    vivoAccountCallback.onVivoAccountLogin(sdkConfig.getName(), sdkConfig.getOpenId(), sdkConfig.getToken());
                    reportLoginEvent(i, sdkConfig.getAppKey(), sdkConfig.getToken());
                } else if (i == 2) {
                    vivoAccountCallback.onVivoAccountLogout(i2);
                } else {
                    vivoAccountCallback.onVivoAccountLoginCancel();
                    reportLoginEvent(i, null, null);
                }
            }
        }
    }

    /**
     * 上报登录结果
     */
    private void reportLoginEvent(int loginResult, String appKey, String token) {
        // For example, i = 0 with a null config goes down the cancel branch in onLoginResult but
        // arrives here as 0, so it is reported with the success value and a null app key and
        // token.
        String str = null;
        if (loginResult == 0) {
            // 登录成功
            str = StringDecoder2.decode(new byte[]{}, 156);
        } else if (loginResult == 2) {
            // 退出登录
        } else {
            // 取消登录
            str = StringDecoder.decryptString(new byte[]{}, 192);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decryptString(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 233));
        map.put(StringDecoder.decryptString(new byte[]{}, 131), str);
        map.put(StringDecoder2.decode(new byte[]{}, 233), StringDecoder.decryptString(new byte[]{}, 74));
        ReportUtils.reportWithSourceAndKey(map, this.context, this.appType, this.packageName, appKey, token);
    }

    public void reportStatus(String from) {
        // Only whether from was empty or null reaches the report: each case is replaced by its own
        // fixed value.
        if (TextUtils.isEmpty(from)) {
            from = StringDecoder.decryptString(new byte[]{}, 244);
        } else {
            from = StringDecoder.decryptString(new byte[]{}, 28);
        }
        ReportUtils.reportParams(this.context, StringDecoder2.decode(new byte[]{}, 80), new String[]{from});
    }


    /**
     * 1001, web跳转，url
     */
    public void openUrlInClient(Activity activity, String str, int i) {
        // Only network URLs are accepted; anything else returns without a jump.
        if (!URLUtil.isNetworkUrl(str)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Type 1001 marks a web jump; the third entry carries i as a decimal string.
        map.put(StringDecoder2.decode(new byte[]{}, 95), "1001");
        map.put(StringDecoder2.decode(new byte[]{}, 114), str);
        map.put(StringDecoder.decryptString(new byte[]{}, 14), String.valueOf(i));
        // The package name comes from the caller's activity even when the jump starts from
        // currentActivity.
        String packageName2 = activity.getPackageName();
        // Prefers the last resumed login activity, cleared when it is destroyed, and falls back to
        // the caller.
        Activity activity2 = this.currentActivity;
        if (activity2 == null) {
            activity2 = activity;
        }
        JumpUtils.jumpToClientActivity(activity2, StringDecoder2.decode(new byte[]{}, 195), packageName2, map);
    }

    public void setAccount(SdkConfig sdkConfig) {
        this.account = sdkConfig;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                AccountManager.this.resumed = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AccountManager.this.resumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AccountManager.this.resumed = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only activities that ActivityChecker accepts as login activities become
                // currentActivity or are marked true in activityStates.
                if (ActivityChecker.isLoginActivity(activity.getClass().getCanonicalName())) {
                    AccountManager.this.currentActivity = activity;
                    AccountManager.this.resumed = true;
                    AccountManager.this.activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AccountManager.this.resumed = false;
                // Writes false for any paused activity, not only login ones.
                AccountManager.this.activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AccountManager.this.resumed = false;
                // Compared by identity, so destroying another instance of the same class leaves it
                // set.
                if (AccountManager.this.currentActivity == activity) {
                    AccountManager.this.currentActivity = null;
                }
                if (AccountManager.this.callbacks != null) {
                    // Removes the callback for the whole class, so one registered by a newer
                    // instance of that class goes too when an older instance is destroyed.
                    AccountManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                AccountManager.this.resumed = false;
            }
        });
    }
}
