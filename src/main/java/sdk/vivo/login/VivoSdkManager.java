/*
 * Wraps VivoUnionSDK in one shared manager: init sets the privacy flag from the first-run state,
 * starts the SDK, then registers the account callback and the missed-order handler. Account events
 * update the RemoteConfig account state that isLoggedIn reads, and go to two StatusCallbacks: the
 * one given at registration and the loginCallback field, which setLoginCallback builds as an
 * adapter to LoginCallback. addResultListener and notifyResult hand an account id to listeners
 * that are each called once, with KvStore as the fallback source. checkPrivacyAgreement passes
 * consent to the SDK at most once per manager.
 */
package sdk.vivo.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.KvStore;
import app.util.Logger;
import app.sdk.base.util.account.listener.login.LoginCallback;
import app.util.UiHandler;
import sdk.callback.ResultCallback;
import sdk.callback.StatusCallback;
import app.sdk.core2.SdkManager;
import app.feedback.RemoteConfig;

import static app.crypto.strings.StringDecoder.decryptString;
import static app.crypto.strings.StringDecoder2.decode;

/**
 * vivo SDK管理器
 */
public class VivoSdkManager {
    public String accountId;
    public StatusCallback loginCallback;
    public static VivoSdkManager instance = null;
    public boolean privacyAgreed = false;
    public String channelInfo;
    private boolean accountCallbackRegistered;
    /**
     * Creates the manager on the first call and hands back the stored instance on later calls.
     */
    public static VivoSdkManager getInstance() {

        if (instance == null) {
            synchronized (VivoSdkManager.class) {
                instance = new VivoSdkManager();
            }
        }
        return instance;
    }

    public static LoginInfo passAccountInfo(LoginInfo result) {
        return result;
    }
    /**
     * Static accessors that the anonymous callbacks below use to read this manager's fields at the
     * moment an event arrives.
     */
    public static String getAccountId(VivoSdkManager VivoSdkManager) {
        return VivoSdkManager.accountId;

    }
    public static StatusCallback getLoginCallback(VivoSdkManager VivoSdkManager) {
        return VivoSdkManager.loginCallback;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The list iterates over a snapshot, so notifyResult can remove entries inside its loop
     * without disturbing the iteration.
     */
    public CopyOnWriteArrayList<ResultCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * 注册掉单处理，收到的订单上报为已完成
     */
    public void registerMissOrderHandler(Context context) {
        // Any Throwable from registering is only logged, so a failure here does not stop init.
        try {
            Logger.d(decryptString(new byte[]{}, 249), decryptString(new byte[]{}, 192));
            VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
                @Override
                public void process(List<OrderResultInfo> missOrderList) {
                    String msg = decryptString(new byte[]{}, 180) + missOrderList;
                    Logger.d(decryptString(new byte[]{}, 38), msg);
                    // A null or empty list returns before anything is reported to the SDK.
                    if (missOrderList == null || missOrderList.size() == 0) return;

                    List<String> transNoList = new ArrayList<String>();
                    for (int i = 0; i < missOrderList.size(); i++) {
                        // Null entries are skipped, so fewer numbers can be reported than entries
                        // received: three entries with one null report two trans numbers.
                        if (missOrderList.get(i) == null) {
                            continue;
                        }
                        String msgs = decryptString(new byte[]{}, 72) + missOrderList.get(i).getCpOrderNumber()
                                + decode(new byte[]{}, 180) + missOrderList.get(i).getTransNo();
                        Logger.d(decode(new byte[]{}, 221), msgs);
                        transNoList.add(missOrderList.get(i).getTransNo());
                    }

                    String msgs = decryptString(new byte[]{}, 125) + transNoList.size();
                    Logger.d(decryptString(new byte[]{}, 140), msgs);

                    // Every collected trans number is marked complete in a single call, even when
                    // the list ended up empty.
                    VivoUnionSDK.reportOrderComplete(transNoList, true);
                }
            });
        } catch (Throwable t) {
            String error = decode(new byte[]{}, 66) + t;
            Logger.e(decryptString(new byte[]{}, 122), error);
        }
    }

    /**
     * 添加结果监听器
     */
    public void addResultListener(final ResultCallback callback) {
        // A callback already in the list is not added twice, but the result delivery below still
        // runs for it.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
        // When the stored flag is true the current id is delivered at once; otherwise delivery
        // waits 2000 ms and reads accountId only then, so an id set during the wait is the one
        // passed on.
        if (KvStore.getBoolean(decode(new byte[]{}, 110), false)) {
            notifyResult(accountId);
        } else {
            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyResult(VivoSdkManager.getAccountId(VivoSdkManager.this));

                }
            }, 2000);
        }
    }

    /**
     * 回调结果
     */
    public void notifyResult(String accountId) {

        // A null or empty id is replaced by the stored string, which defaults to "", so listeners
        // never receive null.
        this.accountId = accountId;
        if (accountId == null || accountId.isEmpty()) {
            this.accountId = KvStore.getString(decode(new byte[]{}, 213), "");
        }
        if (listeners == null) return;
        // Each listener is called once and then removed, so a later result reaches only listeners
        // added since; a null entry is removed without a call.
        for (ResultCallback callback : listeners) {
            if (callback != null) {
                callback.onResult(this.accountId);
            }
            listeners.remove(callback);
        }
    }

    /**
     * 是否已登录
     */
    public boolean isLoggedIn() {
        int type = RemoteConfig.obtain().getType();
        boolean hasMarker = RemoteConfig.obtain().hasMarker();
        String msg = decode(new byte[]{}, 117) + type + decode(new byte[]{}, 227) + hasMarker;
        Logger.d(decode(new byte[]{}, 152), msg);
        // True only when RemoteConfig holds type 1 with the marker set; the account callbacks
        // below write type 1 with true after a login and false on logout.
        return hasMarker && type == 1;
    }

    /**
     * 注册登录回调
     */
    public void registerAccountCallback(Activity activity, final StatusCallback callback) {
        Logger.d(decode(new byte[]{}, 79), decryptString(new byte[]{}, 97));
        // Each event goes first to the callback passed in, then to the loginCallback field; the
        // field is read when the event fires, so a setLoginCallback made after registration still
        // receives results.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                String msg = decode(new byte[]{}, 76) + userName;
                Logger.d(decode(new byte[]{}, 91), msg);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setUserName(userName);
                loginInfo.setToken(authToken);
                loginInfo.setOpenId(openId);
                passAccountInfo(loginInfo);
                // The marker is true only for a non-null, non-empty open id.
                RemoteConfig.obtain().setAccount(1, openId != null && !openId.isEmpty());
                if (callback != null)
                    callback.onLoginSuccess(openId, userName, authToken);
                if (getLoginCallback(VivoSdkManager.this) != null)
                    getLoginCallback(VivoSdkManager.this).onLoginSuccess(openId, userName, authToken);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.w(decryptString(new byte[]{}, 146), decryptString(new byte[]{}, 81));
                if (callback != null)
                    callback.complete();
                if (getLoginCallback(VivoSdkManager.this) != null)
                    getLoginCallback(VivoSdkManager.this).complete();
            }

            @Override
            public void onVivoAccountLogout(int p1) {
                String msg = decode(new byte[]{}, 99) + p1;
                Logger.w(decode(new byte[]{}, 136), msg);
                // Logout clears the marker, so isLoggedIn returns false until the next login.
                RemoteConfig.obtain().setAccount(1, false);
                if (callback != null)
                    callback.reportCode(p1);
                if (getLoginCallback(VivoSdkManager.this) != null)
                    getLoginCallback(VivoSdkManager.this).reportCode(p1);
            }
        });
    }

    /**
     * Starts the account and pay SDK: the start hands over the game's app id, then the account callback (login
     * results) and the missed-order handler are registered. Until the user has agreed to the privacy protocols
     * the SDK's network waits for {@link #checkPrivacyAgreement(Context)}.
     */
    public void init(Application application, String appId) {
        VivoConfigInfo configInfo = new VivoConfigInfo();
        // the consent that PrivacyManager keeps from an earlier launch; else it comes through checkPrivacyAgreement
        configInfo.setPassPrivacy(!SdkManager.getInstance().isFirstRun());
        VivoUnionSDK.init(application, appId, configInfo);
        // Registration actually uses SdkManager's current activity, not the application passed in.
        registerAccountCallback(application);
        registerMissOrderHandler(application);
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    /**
     * The pay channel's login result: the account callback's results are handed on to it.
     */
    public void setLoginCallback(Activity activity, final LoginCallback callback) {
        // Replaces any earlier adapter. reportError maps to failure code -1, reportCode to failure
        // with that code, complete to cancel, and success swaps the first two arguments into
        // userName, openId order.
        this.loginCallback = new StatusCallback() {
            @Override
            public void reportError(String channel, String code, String message) {
                callback.onLoginFailed(-1);
            }

            @Override
            public void reportCode(int resultCode) {
                callback.onLoginFailed(resultCode);
            }

            @Override
            public void complete() {
                callback.onLoginCancel();
            }

            @Override
            public void onLoginSuccess(String openId, String userName, String authToken) {
                callback.onLoginSuccess(userName, openId, authToken);
            }
        };
    }

    /**
     * Registers the account callback once, on the current activity of the game.
     */
    public void registerAccountCallback(Application application) {
        // The flag is set before registering, so later calls return early even if registration
        // throws; the null callback leaves the loginCallback field as the only receiver.
        if (accountCallbackRegistered) {
            return;
        }
        accountCallbackRegistered = true;
        registerAccountCallback(SdkManager.getInstance().getActivity(), null);
    }

    /**
     * 隐私协议检测
     */
    public void checkPrivacyAgreement(Context context) {

        // Once consent has been passed, further calls only log.
        if (privacyAgreed) {
            Logger.d(decryptString(new byte[]{}, 250), decode(new byte[]{}, 102));
            return;
        }
        boolean isAppFirstLaunch = SdkManager.getInstance().isFirstRun();
        String msg = decode(new byte[]{}, 114) + isAppFirstLaunch;
        Logger.d(decryptString(new byte[]{}, 254), msg);
        // Only a first run passes consent here; on later runs init already set passPrivacy true,
        // so this method just logs and leaves privacyAgreed false.
        if (isAppFirstLaunch) {
            Logger.d(decryptString(new byte[]{}, 162), decryptString(new byte[]{}, 190));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }


}
