/*
 * Binds to a service in another package and routes its AIDL callbacks to UnionSdkManager and
 * CommandClient. startBinding posts a delayed bind, and reconnect retries a failed bind. When the
 * service connects, onServiceConnected registers either the legacy account and payment callbacks
 * (version below 600) or the IClient command callback. After a disconnect, the next connection
 * replays a reconnect command, a login-restore command and any pending command. Binder callbacks
 * run off the main thread, so account and payment results are posted to mainHandler before they
 * reach UnionSdkManager.
 */
package com.vivo.unionsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 连接远端服务的Client
 */

public class RemoteServiceClient extends BaseSdkClient {
    /**
     * Set when the service connects and cleared on disconnect, so getAidlService can return null
     * between those events.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * True once the helper activity has started, so reconnect does not launch it again within one
     * retry chain; reset after a bind succeeds or after retries run out.
     */
    private boolean activityLaunched = false;
    /**
     * Counts bind attempts in the current reconnect chain; three failures end the chain with
     * onConnectResult(3).
     */
    private int retryCount;
    /**
     * Version of the remote side, given to the constructor; 600 picks the registration path and
     * 620 is the isLegacyVersion bound.
     */
    private int version = 0;

    /**
     * Set by onServiceDisconnected; it makes the next onServiceConnected restore session state
     * instead of reporting onConnectResult(0).
     */
    private boolean reconnecting = false;
    /**
     * Stored by sendCommand and sent once, only on a connection that follows a disconnect, then
     * cleared.
     */
    private BaseCommand pendingCommand = null;
    private Handler mainHandler;

    /**
     * The fourth argument is the remote version; the handler uses the main looper, so every posted
     * callback runs on the main thread.
     */
    public RemoteServiceClient(Context var1, String var2, int var3, int var4, Callback2 var5) {
        super(var1, var2, var3, var5);
        this.version = var4;
        mainHandler = new Handler(var1.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // asInterface wraps the raw binder in a proxy for the remote calls below.
            aidlService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Before 600 the client hands over its three callback stubs plus the current
                // screen orientation; otherwise it registers clientCallback with appId and mode,
                // and passes a new Binder token with the package name.
                if (version < 600) {
                    aidlService.registerCallBack(context.getPackageName(), accountCallBack,
                            payCallBack, context.getResources().getConfiguration().orientation,
                            singlePayCallBack);
                } else { //version:600 以上
                    aidlService.registerClient(clientCallback, context.getPackageName(), appId, mode, 4771);
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            }  catch (RemoteException e) {
                // A failed registration logs the launch and retry state and starts reconnect; the
                // early return skips the connect result and the state restore, and leaves
                // reconnecting unchanged.
                String msg = StringDecoder2.decode(new byte[]{}, 26) + activityLaunched + StringDecoder2.decode(new byte[]{}, 7) + retryCount;
                LOG.e(StringDecoder.decode(new byte[]{}, 6), msg);
                reconnect();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecoder2.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 65) + reconnecting);
            // A first connection only reports success; a connection after a disconnect instead
            // re-establishes the server-side session through commands.
            if (!reconnecting) {
                callback.onConnectResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // 游离会话和子渠道的登录会话恢复
                SdkConfig config = PluginRegistry.getInstance().getPluginForPackage(context.getPackageName());
                // With no config registered for this package there is no login state to restore,
                // so no restore command is sent.
                if (config != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 120) + config.getUserId());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(config);
                    // For a sub-account the parent's config is attached as well, but only if the
                    // parent id is still present in the registry.
                    if(config.isSubAccount()) {
                      SdkConfig parent = PluginRegistry.getInstance().getPlugin(config.getParentId());
                      if(parent != null) {
                          LOG.d(StringDecoder.decode(new byte[]{}, 25),
                                  StringDecoder2.decode(new byte[]{}, 84) + parent.getUserId());
                          restoreLoginStateCommand.addParentParam(parent);
                      }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }

                // 如果重连时，pendingCommand不为空，执行失败的请求
                if (pendingCommand != null) {
                    // Clearing after sending ensures the stored command is replayed only once.
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }

            // Resetting here means a later connection without an intervening disconnect takes the
            // plain success path.
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 165) + name);
            // Dropping the proxy and setting reconnecting routes the next onServiceConnected into
            // the restore branch.
            aidlService = null;
            reconnecting = true;
            // 重置下联网状态
            UnionSdkManager.getInstance().resetConnectionState();
        }
    };


    /**
     * Registered only on the pre-600 path; each result is logged, then handed to UnionSdkManager
     * on the main thread.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 156),
                    StringDecoder2.decode(new byte[]{}, 176));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().
                            onLoginCancel(StringDecoder.decode(new byte[]{}, 23));
                }
            });

        }

        @Override
        public void loginResult(String openid, String authToken, String sessionId) {
            LOG.i(StringDecoder.decode(new byte[]{}, 20),
                    StringDecoder2.decode(new byte[]{}, 115));
            // The three login values are packed into a fresh SdkConfig; on the main thread it is
            // registered under this package before login is called.
            final SdkConfig config = new SdkConfig();
            config.setOpenId(openid);
            config.setToken(authToken);
            config.setSessionId(sessionId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), config, null);
                    UnionSdkManager.getInstance().login(config);
                }
            });

        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder2.decode(new byte[]{}, 143),
                    StringDecoder.decode(new byte[]{}, 174));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().
                            onLoginCancel(StringDecoder.decode(new byte[]{}, 211));
                }
            });


        }

    };

    /**
     * Mapping used by all three payment callbacks: success goes to onOrderResult; a failure whose
     * errorMsg equals one decoded constant goes to onOrderFailed; any other failure passes
     * errorMsg to onOrderResultWithCode.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean result, final String errorMsg, String signMsg, String orderToken) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 234) + transNo + StringDecoder2.decode(new byte[]{}, 64) + errorMsg);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (result) {
                        UnionSdkManager.getInstance().onOrderResult(info, false);
                    } else {
                        if (StringDecoder2.decode(new byte[]{}, 33).equals(errorMsg)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, errorMsg, false);
                        }
                    }
                }
            });

        }

        // Same mapping as payResult, but the OrderResultInfo is rebuilt in each branch and the
        // comparison uses a different decoded constant.
        @Override
        public void rechargeResult(final String transNo, final boolean result, final String errorMsg, String signMsg, String orderToken) {
            LOG.i(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 134) + errorMsg);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (result) {
                        UnionSdkManager.getInstance().
                                onOrderResult(new OrderResultInfo.Builder().transNo(transNo).build(), false);
                    } else {
                        if (StringDecoder2.decode(new byte[]{}, 51).equals(errorMsg)) {
                            UnionSdkManager.getInstance().onOrderFailed(new OrderResultInfo.Builder().transNo(transNo).build(), false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(new OrderResultInfo.Builder().transNo(transNo).build(), errorMsg, false);
                        }
                    }

                }
            });
        }
    };


    /**
     * Single-payment results follow the payResult mapping, with their own decoded constant for the
     * onOrderFailed case.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(final String transNo, final boolean result, final String errorMsg, String signMsg, String orderToken) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 49),
                    StringDecoder.decode(new byte[]{}, 78) +
                            transNo + StringDecoder2.decode(new byte[]{}, 51) + errorMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (result) {
                        UnionSdkManager.getInstance().onOrderResult(info, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 96).equals(errorMsg)) {
                            UnionSdkManager.getInstance().onOrderFailed(info, false, false);
                        } else {
                            UnionSdkManager.getInstance().onOrderResultWithCode(info, errorMsg, false);
                        }
                    }

                }
            });
        }
    };

    /**
     * On the 600+ path every server command arrives here and is forwarded unchanged to
     * CommandClient.
     */
    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int pCommand, String params) {
            CommandClient.getInstance().onReceiveServerCommand(pCommand, params, true);
        }
    };


    /**
     * Builds an explicit intent with action, package and component. A true result only means the
     * bind request was accepted; the proxy becomes available later in onServiceConnected.
     */
    private boolean bindRemoteService() {
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 187));
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 105));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 205),
                StringDecoder.decode(new byte[]{}, 106)));

        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * NEW_TASK is needed because context need not be an Activity. If the start fails, the error is
     * only logged and activityLaunched stays false, so the next reconnect tries again.
     */
    private void launchVivoActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 128),
                    StringDecoder2.decode(new byte[]{}, 100)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 68),
                    StringDecoder.decode(new byte[]{}, 217));
        }
    }

    /**
     * Retries immediately by recursion, with no delay. Example: a chain starting from retryCount 0
     * fails binds at counts 1 and 2, recurses each time, and after the third failure (count 3)
     * resets state and reports 3. The activity is launched at most once per chain.
     */
    private void reconnect() {
        if (!activityLaunched) {
            launchVivoActivity();
        }
        retryCount++;
        boolean isBindSucceeded = bindRemoteService();
        if (isBindSucceeded) {
            activityLaunched = false;
            retryCount = 0;
            return;
        }
        if (retryCount < 3) {
            reconnect();
        } else {
            activityLaunched = false;
            retryCount = 0;
            if (callback != null) {
                callback.onConnectResult(3);
            }
        }
    }

    /**
     * 是否是老版本
     */
    public boolean isLegacyVersion() {
        // Versions 600 to 619 use the new registration path but still count as legacy here, unlike
        // with isOldVersion.
        return version < 620;
    }

    /**
     * 直接启动服务
     */
    @Override
    public void startBinding() {
        // Logging is initialised before anything else. On non-vivo devices the activity is
        // launched first, and the bind is posted 100 ms later on the main thread.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            launchVivoActivity();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = bindRemoteService();
                LOG.i(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 10) + version + StringDecoder2.decode(new byte[]{}, 214) + result);
                // If this first bind fails and no chain has run yet, reconnect adds up to three
                // more attempts, so four binds in total.
                if (!result && retryCount < 3) {
                    reconnect();
                }

            }
        }, 100);
    }


    public int getVersion() {
        return version;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    /**
     * 是否是旧版本，600以前的版本
     */
    public boolean isOldVersion() {
        return version < 600;
    }

    /**
     * The command is not sent here; it is stored and a rebind is started. A second call before
     * reconnection replaces the first command, so only the latest is replayed.
     */
    public void sendCommand(BaseCommand command) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 1) + command);
        pendingCommand = command;
        reconnect();
    }

    public void setMode(int mode) {
        // 同步client显示模式
        try {
            // mode is stored before the remote call, so a failed call, including one with no
            // service connected, is only logged, and the next onServiceConnected on the 600+ path
            // still registers the new mode.
            this.mode = mode;
            aidlService.registerClient(clientCallback, context.getPackageName(), appId, this.mode, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 0) + e);
        }
    }


}
