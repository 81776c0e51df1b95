/*
 * Singleton that sits between the game and a separate service process, handling login, payment,
 * recharge, sign-pay, exit, vibration, real-name queries, missed orders and the assist view. Each
 * request becomes a command sent through CommandClient, and the callback is held until the
 * matching on... method delivers the result. Before sending, requests check the connection state
 * of the UpgradeManager held in orderController, where state 0 means ready. Several calls that
 * find the service not ready save themselves in pendingAction with their arguments, and
 * onServiceInit replays them once the service reports code 0. init must run first, because it sets
 * the application context, the main-thread Handler and the helpers that most methods use. Most
 * work is posted to the main looper, and one-shot callbacks are cleared or removed from their maps
 * after a single delivery.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.config.PhoneMasker;
import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.sdkplugin.order.MissOrderHandler;
import com.vivo.sdkplugin.pay.CommandListener;
import com.vivo.sdkplugin.pay.PayInfoCallback;
import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.NotificationHelper;
import com.vivo.unionsdk.account.lifecycle.ActivityStateListener;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.service.BaseSdkClient;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.service.UpgradeManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * One process-wide instance reached through getInstance. Its fields hold the connection helpers,
 * the waiting callbacks and the arguments of at most one deferred call.
 */
public class UnionSdkManager {
    private static UnionSdkManager instance;
    /**
     * Static counter for recharge transaction numbers. startRecharge turns it into a string and
     * then increments it, so the first recharge gets "0" and the next gets "1". Nothing resets it,
     * so numbers stay distinct within the process.
     */
    private static int nextSeq;
    private VivoExitCallback exitCallback;
    /**
     * Account listeners added by addAccountCallback. The set is created lazily on the main thread
     * and stays null until the first add, which notifyAccountLogin checks. Adding the same
     * listener twice keeps one entry.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private VivoCommunityCallback communityCallback;
    private PayInfoCallback payListener;
    /**
     * Waiting payment and recharge callbacks. Payments are keyed by the pay info's callback key
     * and recharges by their transaction number. An entry is removed once a result arrives, and
     * recoverPendingPayments fails and clears them all.
     */
    private HashMap<String, VivoPayCallback> payCallbacks;
    /**
     * Sign-pay callbacks keyed by CP agreement number. A second sign-pay with the same number
     * replaces the earlier callback, and onSignPayResult removes the entry as it delivers.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks;
    /**
     * Callbacks stored by the callback-id call-through method, keyed by callback id.
     * onCallbackResult delivers once and removes the key.
     */
    private Map<String, VivoCallback> callbacks;
    private SecretaryHandler secretaryHandler;
    private VibrateStatusCallback vibrateStatusCallback;
    private NotificationHelper notifier;
    /**
     * Integrator type read from the config in init. Values 0, 1 and 2 change how notifications,
     * logout, pay parameters and uid filling behave. In startPayment, -1 falls back to client mode
     * 1.
     */
    private int appType;
    /**
     * Application context, set once by init. A null check on it serves as the not-initialised test
     * throughout. clearContext nulls it so that init can run again.
     */
    private Context context;
    /**
     * Activity captured by the latest deferred call. onServiceInit dismisses the progress dialog
     * shown on it and replays the deferred call against it.
     */
    private Activity pendingActivity;
    private Handler mainHandler;
    /**
     * Arguments of a deferred startPayment (action 1) or startPaymentWithMode (action 2).
     * pendingPayCallback below is also reused by a deferred recharge (action 3).
     */
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private CommandListener commandListener;
    private String packageName;
    private MissOrderEventHandler missOrderHandler;
    private MissOrderHandler paymentManager;
    /**
     * Becomes true only after initPaymentManager has built paymentManager. It turns false when
     * registerMissOrderHandler finds checkVersion5320 failing. queryMissOrders and submitOrderList
     * refuse to work while it is false.
     */
    private boolean paymentReady;
    private PayLauncher secretaryHelper;
    private FillRealNameCallback realNameCallback;
    /**
     * Set once initSecretary has sent its registration. notifyMessageCount drops counts until
     * then.
     */
    private boolean secretaryRequested;
    /**
     * Owns the service connection. getState() returns 0 when ready, start() reconnects, and
     * getUpdateTask() yields the client the commands travel through.
     */
    private UpgradeManager orderController;
    /**
     * Cleared by resetConnectionState and set again by init and onServiceInit. While it is false,
     * checkAndShowAssist shows nothing for a package without a saved account.
     */
    private boolean networkReady = true;
    private SignPayInfo pendingSignInfo;
    private SignPayResultCallback pendingSignCallback;
    /**
     * Arguments of a deferred registerLogin (action 4), kept in parameter order. userGuid goes
     * into pendingPassword, avatar into pendingOpenId and nickname into pendingExtra.
     * onServiceInit passes them back in that same order.
     */
    private String pendingUsername;
    private String pendingPassword;
    private VivoRechargeInfo pendingRechargeInfo;
    private String pendingOpenId;
    private String pendingExtra;
    private boolean selfCheckEnabled = true;
    private ProgressDialog progressDialog;
    /**
     * Cached assist-view position as {x, y}. setAssistPosition fills it, or checkAndShowAssist
     * loads it from ConfigStore the first time it is needed.
     */
    private int[] screenSize;
    private int pendingPayMode;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Counts assist-view retries made by recoverPendingPayments. Nothing resets it, so at most
     * five retries happen for this instance.
     */
    private int loginRetryCount;
    // call deferred until the service is ready, replayed in onServiceInit (-1: none)
    private int pendingAction;
    /**
     * Reacts only to the two actions registered in registerPackageReceiver, and only when the
     * intent names one fixed package. In that case it schedules refreshTask.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
            String newName = null;
            String action = intent.getAction();
            Uri data = intent.getData();
            // The scheme-specific part of the data URI carries the package name. Without data,
            // newName stays null and cannot equal the fixed name.
            if (data != null) {
                newName = data.getSchemeSpecificPart();
            }
            LOG.i(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 202) + action
                    + StringDecoder.decryptString(new byte[]{}, 248) + newName);
            if (StringDecoder2.decode(new byte[]{}, 157).equals(newName)) {
                if (StringDecoder2.decode(new byte[]{}, 72).equals(action)) {
                    // Removing before posting collapses a burst of matching broadcasts into one
                    // refresh, 500 ms after the last one.
                    mainHandler.removeCallbacks(refreshTask);
                    mainHandler.postDelayed(refreshTask, 500L);
                } else if (StringDecoder2.decode(new byte[]{}, 42).equals(action)) {
                    mainHandler.removeCallbacks(refreshTask);
                    mainHandler.postDelayed(refreshTask, 500L);
                }
            }
        }
    };
    /**
     * Thread registered as a JVM shutdown hook in onServiceInit. It is built only once, so
     * repeated registrations use the same object.
     */
    private Thread shutdownHook;
    /**
     * Reconnects through orderController and clears the PayLauncher flags. packageReceiver runs it
     * after its 500 ms debounce.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            orderController.start();
            if (secretaryHelper != null) {
                secretaryHelper.resetFlags();
            }
        }
    };

    {
        // Runs before the constructor body. It sets empty callback maps, no deferred action and no
        // secretary request.
        shutdownHook = null;
        payCallbacks = new HashMap<>();
        signCallbacks = new HashMap<>();
        callbacks = new HashMap<>();
        pendingAction = -1;
        secretaryRequested = false;
    }

    private UnionSdkManager() {
    }

    /**
     * Synchronized, so two threads calling it at the same time cannot build two instances.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Returns this instance's appType when the context belongs to the package given to init. For
     * any other package it asks CommandServer for the type recorded for packageName.
     */
    public static int getAppTypeFor(Context context, String packageName) {
        if (isSelfPackage(context)) {
            return getInstance().getAppTypeValue();
        } else {
            return CommandServer.getInstance(context).getAppType(packageName);
        }
    }

    /**
     * Returns false before init, because packageName is still null and TextUtils.isEmpty treats
     * null as empty.
     */
    private static boolean isSelfPackage(Context context) {
        String packageName = getInstance().getCurrentPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    /**
     * Filters on two actions plus a data scheme, so only intents carrying a URI with that scheme
     * reach packageReceiver. init calls it once, and the receiver is registered on the application
     * context.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decryptString(new byte[]{}, 207));
        filter.addAction(StringDecoder2.decode(new byte[]{}, 58));
        filter.addDataScheme(StringDecoder.decryptString(new byte[]{}, 84));
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Sends one report event with no extra values. The payment paths call it right before their
     * command goes out.
     */
    private void startSdkService() {
        ReportUtils.reportParams(context, StringDecoder.decryptString(new byte[]{}, 10), new String[0]);
    }

    /**
     * Tells the server a miss-order handler exists, then builds the local MissOrderHandler around
     * the stored handler. paymentReady is set last, so the order methods see true only after
     * paymentManager is assigned.
     */
    private void initPaymentManager() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        paymentManager = new MissOrderHandler(context, missOrderHandler);
        paymentReady = true;
    }

    /**
     * Sends the secretary registration. Its outcome comes back later through onSecretaryEnable.
     */
    private void initSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        secretaryRequested = true;
    }

    /**
     * Hooks integer activity states from ActivityTracker and configuration changes on the context.
     * States 4, 5, 6 and 7 are handled, and any other value is ignored.
     */
    private void initStateListeners() {
        ActivityTracker.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 5:
                        // Hides the assist view 200 ms later. hideAssistViewDelayed skips the hide
                        // if the tracker is already back in state 4.
                        hideAssistViewDelayed(200L, StringDecoder2.decode(new byte[]{}, 162));
                        if (appType == 0) {
                            notifier.reset();
                        }
                        break;
                    case 4:
                        // Types 0 and 1 hide the notifier here and show it again in the state 6
                        // branch. Type 0 also refreshes or resets it.
                        if (appType == 0 || appType == 1) {
                            if (notifier.isShowing()) {
                                notifier.hide();
                            }
                        }
                        // checkAndShowAssist shows the view only while the tracker is in state 4,
                        // which is the state this branch handles.
                        checkAndShowAssist(StringDecoder.decryptString(new byte[]{}, 171));
                        if (appType == 0) {
                            notifier.refresh();
                        }
                        break;
                    case 6:
                        // Waits 200 ms and acts only if the tracker is still in state 6. A short
                        // pass through 6 that moves on within that time sends no logout and shows
                        // no notifier.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityTracker.getInstance().getState() == 6) {
                                    // Logout type 20001 marks this state-driven request.
                                    // requestLogout still sends nothing for appType 0 or 2.
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!notifier.isShowing()) {
                                            notifier.show();
                                        }
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        // Hides with zero delay, still subject to the state 4 check in
                        // hideAssistViewDelayed.
                        hideAssistViewDelayed(0L, StringDecoder2.decode(new byte[]{}, 68));
                        if (appType == 0) {
                            notifier.reset();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Passing false means no toast appears. The change is forwarded only when the
                // connection state is 0.
                if (checkServiceState(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Delivers -100 to every waiting payment callback, each with an OrderResultInfo whose transNo
     * is the map key, then empties payCallbacks. If the current client is a non-legacy
     * RemoteServiceClient and an activity is in the foreground, it also asks to show the assist
     * view again, up to five times per instance. Any exception is logged and swallowed.
     */
    public void recoverPendingPayments() {
        boolean resumed = ActivityTracker.getInstance().getForegroundActivity() != null;
        LOG.i(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decryptString(new byte[]{}, 235) + resumed);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback payCallback = entry.getValue();
                // The key may be a recharge transaction number or a pay info's callback key;
                // either way it goes into transNo.
                notifyPayResult(-100,
                        new OrderResultInfo.Builder().transNo(transNo).build(),
                        payCallback);
            }
            // Cleared after the loop instead of removing inside it, because removing from a
            // HashMap during iteration of its entry set throws ConcurrentModificationException.
            payCallbacks.clear();
            BaseSdkClient orderTask = orderController.getUpdateTask();
            if (orderTask instanceof RemoteServiceClient && resumed && !((RemoteServiceClient) orderTask)
                    .isLegacyVersion()) {
                // Example: on the sixth qualifying call loginRetryCount is already 5, so the
                // assist view is not requested again.
                if (loginRetryCount < 5) {
                    loginRetryCount++;
                    String tag = StringDecoder.decryptString(new byte[]{}, 69);
                    String msg = StringDecoder2.decode(new byte[]{}, 251);
                    LOG.d(tag, msg);
                    checkAndShowAssist(StringDecoder2.decode(new byte[]{}, 134));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 199),
                    StringDecoder2.decode(new byte[]{}, 185) + e);
        }
    }

    /**
     * Handles the service connection result. A disabled SdkInitializer only records the code, and
     * a non-zero code or a cleared context stops here. On code 0 it initialises the plugin
     * registry and command client, points the client at the current update task, sends the launch
     * and reconnect commands, and restores any saved login. It then starts notifications for types
     * 0 and 1, registers the shutdown hook, requests the assist view and finally replays the
     * deferred call.
     */
    public void onServiceInit(int code) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 42) + code
                + StringDecoder.decryptString(new byte[]{}, 20) + String.valueOf(orderController.getUpdateTask())
                + StringDecoder.decryptString(new byte[]{}, 26) + (context == null ? null : getAppTypeFor(context, context.getPackageName()))
                + StringDecoder.decryptString(new byte[]{}, 14) + "4771" + StringDecoder.decryptString(new byte[]{}, 193)
                + StringDecoder2.decode(new byte[]{}, 226) + StringDecoder.decryptString(new byte[]{}, 76)
                + (context == null ? null : context.getPackageName()));
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decryptString(new byte[]{}, 93));
            SdkInitializer.getInstance().setErrorCode(code);
            return;
        }
        if (code != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        // Undoes resetConnectionState, so checkAndShowAssist below can show the assist view again.
        networkReady = true;
        PluginRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
        // The client is pointed at the current update task before any of the commands below are
        // sent.
        CommandClient.getInstance().onInvokerChanged(orderController.getUpdateTask());
        ClientLaunchCommand launchCommand = new ClientLaunchCommand();
        // The launch command carries the loaded channel info and the formatted package version.
        launchCommand.setParams(ChannelInfoLoader.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCommand);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        // A saved account for this package is resent with a restore command. For a sub-account the
        // parent found by getParentId is added too, but only when the registry has it.
        SdkConfig account = PluginRegistry.getInstance().getPluginForPackage(context.getPackageName());
        if (account != null) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 127) + account.getOpenId());
            RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
            restoreCommand.setCommandPrams(account);
            if (account.isSubAccount()) {
                SdkConfig parent = PluginRegistry.getInstance().getPlugin(account.getParentId());
                if (parent != null) {
                    LOG.d(StringDecoder.decryptString(new byte[]{}, 136),
                            StringDecoder2.decode(new byte[]{}, 100) + parent.getOpenId());
                    restoreCommand.addParentParam(parent);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCommand);
        }
        secretaryHelper.resetFlags();
        ReportUtils.reportLaunch(context);
        if (appType == 0 || appType == 1) {
            notifier.start();
        }
        // The hook thread is built once. If onServiceInit runs again, addShutdownHook throws
        // IllegalArgumentException for the already registered thread, and the catch below logs it.
        if (shutdownHook == null) {
            shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(StringDecoder.decryptString(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 157));
                    // At JVM shutdown, asks the server to hide the assist view for the initialised
                    // package at once.
                    hideAssistView(packageName, 0L, StringDecoder.decryptString(new byte[]{}, 0));
                }
            });
        }
        try {
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 49), e);
        }
        checkAndShowAssist(StringDecoder2.decode(new byte[]{}, 36));
        // replay the call that was deferred while the service was not ready
        if (pendingAction == 0) {
            // Every branch first dismisses the dialog shown when the call was deferred. It then
            // calls the original method with the saved arguments, and that method checks the
            // service state again.
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null) {
                loginWithActivity(pendingActivity);
            }
        } else if (pendingAction == 1) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPayment(pendingActivity, pendingPayInfo, pendingPayCallback);
                // Only the pay branch and the sign-pay branch clear their saved arguments after
                // replaying.
                pendingActivity = null;
                pendingPayInfo = null;
                pendingPayCallback = null;
            }
        } else if (pendingAction == 2) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                startPaymentWithMode(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayMode);
            }
        } else if (pendingAction == 3) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                startRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
            }
        } else if (pendingAction == 4) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingUsername != null) {
                registerLogin(pendingActivity, pendingUsername, pendingPassword, pendingOpenId, pendingExtra);
            }
        } else if (pendingAction == 5) {
            dismissProgressDialog(pendingActivity);
            if (pendingActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
                startSignPay(pendingActivity, pendingSignInfo, pendingSignCallback);
                pendingActivity = null;
                pendingSignInfo = null;
                pendingSignCallback = null;
            }
        } else if (pendingAction == 6) {
            // Uses the handler saved by registerMissOrderHandler while it was deferred.
            initPaymentManager();
        }
    }

    /**
     * Afterwards init accepts a new context. Until it does, any call that reaches
     * checkServiceState throws IllegalArgumentException.
     */
    public void clearContext() {
        context = null;
    }

    public void onAuthCallback(String callbackId) {
    }

    /**
     * Runs once per held context; a second call while a context is set only logs a warning. config
     * must not be null, because its self-check flag and app type are read directly. Lifecycle
     * listeners are added last, since their callbacks use notifier, mainHandler and
     * orderController, which are created above them.
     */
    public void init(Context context, String appKey, boolean callback, VivoConfigInfo config) {
        if (this.context != null) {
            LOG.w(StringDecoder.decryptString(new byte[]{}, 52),
                    StringDecoder.decryptString(new byte[]{}, 57));
            return;
        }
        this.context = context.getApplicationContext();
        this.networkReady = true;
        // ConfigManager receives the caller's context, not the application context stored above.
        ConfigManager.getInstance().init(context, appKey, config);
        this.selfCheckEnabled = config.isSelfCheck();
        this.appType = config.getAppType();
        this.packageName = this.context.getPackageName();
        LOG.i(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 103) + packageName);
        // This Handler backs postToMain. Runnables posted before this line are dropped because
        // mainHandler is still null.
        this.mainHandler = new Handler(this.context.getMainLooper());
        this.notifier = new NotificationHelper(this.context, this.appType);
        registerPackageReceiver();
        this.secretaryHelper = new PayLauncher(this.context);
        this.orderController = new UpgradeManager(this.context, appKey, this.appType);
        // The connection starts here only when SdkInitializer is enabled. Otherwise it starts
        // later, through refreshTask, refreshOrderState or the restart in checkServiceState.
        if (SdkInitializer.getInstance().isEnabled()) {
            this.orderController.start();
        }
        initStateListeners();
    }

    /**
     * Runs the missed-order query on the main thread. Without paymentReady it logs and returns. A
     * ready flag with no paymentManager throws RuntimeException. The report goes out at once on
     * the calling thread, before the posted query runs.
     */
    public void queryMissOrders(String callbackKey) {
        if (!paymentReady) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 177),
                    StringDecoder2.decode(new byte[]{}, 30));
            return;
        }
        if (paymentManager == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 222));
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                paymentManager.queryOrders();
            }
        });
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 251), new String[0]);
    }

    /**
     * The add runs on the main thread, so the set is changed only there. A null listener is
     * ignored before anything is posted.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * Uses the no-toast service check and also needs hasAbility1. If either fails, nothing is sent
     * and no callback is told.
     */
    public void showSecretary() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (checkServiceState(false)) {
                    if (!secretaryHelper.hasAbility1()) {
                        return;
                    }
                    ShowSecretaryCommand command = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, command);
                }
            }
        });
    }

    /**
     * Like showSecretary, but uses the toast-showing check and hasAbility2. The level goes into
     * the command unchanged.
     */
    public void showCoolLight(final int level) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    if (!secretaryHelper.hasAbility2()) {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 12),
                                StringDecoder2.decode(new byte[]{}, 79));
                        return;
                    }
                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * On the main thread, when ready: loads channel info, clears any deferred call and, if
     * PayLauncher.startPay allows it, sends JumpCommand type 2. The params carry a flag, the
     * device id and, when ApiSettings stores true under the activity's package, a second flag.
     * When not ready, it saves itself as deferred action 0 and shows the progress dialog.
     */
    public void loginWithActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    ChannelInfoLoader.getInstance().loadChannelInfo();
                    // Cleared here so that a later onServiceInit does not replay this login.
                    pendingAction = -1;
                    if (secretaryHelper.startPay(activity, appType)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(StringDecoder.decryptString(new byte[]{}, 177),
                                String.valueOf(false));
                        String deviceId = ConfigStore.getInstance(context).getDeviceId();
                        params.put(StringDecoder2.decode(new byte[]{}, 14), deviceId);
                        if (ApiSettings.getInstance(activity).getBoolean(activity.getPackageName(),
                                false)) {
                            LOG.i(StringDecoder2.decode(new byte[]{}, 112),
                                    StringDecoder2.decode(new byte[]{}, 28));
                            params.put(StringDecoder2.decode(new byte[]{}, 99),
                                    String.valueOf(true));
                        }
                        ReportUtils.reportParams(context,
                                StringDecoder.decryptString(new byte[]{}, 253),
                                StringDecoder2.decode(new byte[]{}, 28));
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance()
                                .sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    pendingAction = 0;
                    pendingActivity = activity;
                    showProgressDialog(activity);
                    LOG.i(StringDecoder.decryptString(new byte[]{}, 107),
                            StringDecoder.decryptString(new byte[]{}, 192));
                }
            }
        });
    }

    /**
     * A non-silent login with a fixed origin tag.
     */
    public void login(SdkConfig account) {
        loginUser(account, false, StringDecoder.decryptString(new byte[]{}, 156));
    }

    /**
     * Requests the assist view, then sends ClientLoginCommand with the login info stored in
     * ConfigStore and the silent flag. A non-silent login also reports success to every account
     * listener and sends a report. account then acts as the logged-in account, and
     * notifyAccountLogin reads its name, phone and openId for each listener, so it must not be
     * null when listeners exist.
     */
    public void loginUser(SdkConfig account, boolean silent, String from) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 1) + silent);
        if (context == null) {
            return;
        }
        checkAndShowAssist(StringDecoder.decryptString(new byte[]{}, 195));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(ConfigStore.getInstance(context).getLoginInfo(), silent);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        if (!silent) {
            notifyAccountLogin(0, account, -1);
            ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 36));
        }
    }

    /**
     * Withhold payment needs a CP agreement number, or the callback gets -1 at once. It sets the
     * withhold flag and continues through payOrderInternal, which also needs a CP order number.
     */
    public void payOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setWithHoldPay(true);
            this.payOrderInternal(activity, payInfo, callback);
        }
    }

    /**
     * Needs a CP order number, or -1 goes to the callback. It marks the order as pushed by the SDK
     * and hands it to startPayment.
     */
    public void payOrderInternal(Activity activity, VivoPayInfo payInfo,
                                 VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setPushBySdk(true);
            this.startPayment(activity, payInfo, callback);
        }
    }

    /**
     * Takes the same path as payOrderInternal.
     */
    public void payOrderWithCallback(Activity activity, VivoPayInfo payInfo,
                                     VivoPayCallback callback) {
        this.payOrderInternal(activity, payInfo, callback);
    }

    /**
     * Makes the same checks as payOrderInternal, but routes to startPaymentWithMode with the
     * caller's mode.
     */
    public void payOrderWithMode(Activity activity, VivoPayInfo payInfo,
                                 VivoPayCallback callback, int mode) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            this.notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        } else {
            payInfo.setPushBySdk(true);
            this.startPaymentWithMode(activity, payInfo, callback, mode);
        }
    }

    /**
     * Success result. The key is the CP order number or the transaction number, matching how the
     * payment was registered. Code 0 is delivered and the entry removed. With no matching
     * callback, notifyPayResult skips delivery.
     */
    public void onOrderResult(OrderResultInfo info, boolean useCpOrderNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 122),
                StringDecoder.decryptString(new byte[]{}, 65) + info.toString());
        String key = useCpOrderNo ? info.getCpOrderNumber() : info.getTransNo();
        notifyPayResult(0, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Turns resultCode into the delivered code. "6" gives 6, while null, empty or non-numeric text
     * such as "x" leaves -100. The entry is removed whether or not a callback was found.
     */
    public void onOrderResultWithCode(OrderResultInfo info, String resultCode,
                                      boolean useCpOrderNo) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 142),
                StringDecoder.decryptString(new byte[]{}, 177) + info.toString() +
                        StringDecoder.decryptString(new byte[]{}, 66) + resultCode);
        String key = useCpOrderNo ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder2.decode(new byte[]{}, 149), e.toString());
            }
            notifyPayResult(code, info, callback);
        }
        removePayCallback(key);
    }

    /**
     * Failure result. The code is always -1, and isCancel is only logged.
     */
    public void onOrderFailed(OrderResultInfo info, boolean isCancel,
                              boolean useCpOrderNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 64),
                StringDecoder.decryptString(new byte[]{}, 126) + info.toString() +
                        StringDecoder.decryptString(new byte[]{}, 211) + isCancel);
        String key = useCpOrderNo ? info.getCpOrderNumber() : info.getTransNo();
        notifyPayResult(-1, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * On the main thread, when ready: numbers the recharge, stores the callback under that number
     * and sends JumpCommand type 13. When not ready, it saves itself as deferred action 3 and
     * shows the progress dialog.
     */
    public void startRecharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
                              final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    pendingAction = -1;
                    // Example: with nextSeq at 4 the recharge gets transNo "4" and nextSeq becomes
                    // 5. The callback is stored under "4".
                    rechargeInfo.setTransNo(String.valueOf(nextSeq++));
                    Map<String, String> params = rechargeInfo.toMapParams();
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);
                    params.put(StringDecoder2.decode(new byte[]{}, 123), String.valueOf(true));
                    // When the queried package's version is below 622, the recharge is not sent.
                    // The callback gets -1 right away and its entry is removed.
                    if (Helpers.getAppVersionCode(activity,
                            StringDecoder2.decode(new byte[]{}, 142)) < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo build = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, build, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            new JumpCommand(activity, 13, params));
                } else {
                    pendingAction = 3;
                    pendingActivity = activity;
                    pendingRechargeInfo = rechargeInfo;
                    pendingPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Acts only when a real-name callback is waiting. Boolean.parseBoolean ignores case, so "TRUE"
     * gives status 1, while "false", "yes" or null all give status 2.
     */
    public void onRealNameResult(String result, String certificationRequired) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 40),
                StringDecoder.decryptString(new byte[]{}, 73) + result +
                        StringDecoder2.decode(new byte[]{}, 219) + certificationRequired);
        if (realNameCallback != null) {
            if (certificationRequired != null) {
                if (Boolean.parseBoolean(certificationRequired)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Only requests the assist view, with its own origin tag. openPersonalCenter does the same
     * with a different tag.
     */
    public void openSecretaryView() {
        checkAndShowAssist(StringDecoder.decryptString(new byte[]{}, 145));
    }

    public void openPersonalCenter() {
        checkAndShowAssist(StringDecoder2.decode(new byte[]{}, 29));
    }

    /**
     * An explicit logout is type 20002. requestLogout decides whether anything is actually sent.
     */
    public void logout() {
        requestLogout(20002);
    }

    /** The service connection was lost: no assist view until the service is ready again (onServiceInit). */
    public void resetConnectionState() {
        networkReady = false;
    }

    public void clearPayListener() {
        payListener = null;
    }

    public void clearCommandListener() {
        commandListener = null;
    }

    /**
     * Stores the exit callback on the main thread. A RemoteServiceClient that isOldVersion, or any
     * other client type, confirms exit at once and clears the callback. A newer
     * RemoteServiceClient gets JumpCommand type 31, and the answer comes later through
     * onExitConfirmed or onExitCancel.
     */
    public void exitGame(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                exitCallback = callback;
                Object client = orderController.getUpdateTask();
                if (client instanceof RemoteServiceClient) {
                    if (((RemoteServiceClient) client).isOldVersion()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    } else {
                        JumpCommand command = new JumpCommand(activity, 31, null);
                        CommandClient.getInstance()
                                .sendCommandToServer(activity.getPackageName(), command);
                        return;
                    }
                }
                exitCallback.onExitConfirm();
                exitCallback = null;
            }
        });
    }

    /**
     * One-shot: the callback is cleared after a single delivery.
     */
    public void onCommunityResult(boolean success, String ticket, String msg) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, ticket, msg);
            communityCallback = null;
        }
    }

    /**
     * When the service is not ready, nothing is stored and the callback is never called. A legacy
     * RemoteServiceClient gets an immediate false result with null ticket and message. Otherwise
     * the request goes out and onCommunityResult answers.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    communityCallback = callback;
                    Object communityClient = orderController.getUpdateTask();
                    if (communityClient instanceof RemoteServiceClient &&
                            ((RemoteServiceClient) communityClient).isLegacyVersion()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    } else {
                        RequestCommunityCommand command = new RequestCommunityCommand();
                        CommandClient.getInstance()
                                .sendCommandToServer(context.getPackageName(), command);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Role info is sent only when the service is ready. Otherwise it is dropped, not deferred.
     */
    public void reportRoleInfo(final VivoRoleInfo info) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    RoleInfoReportCommand reportCommand = new RoleInfoReportCommand();
                    reportCommand.setCommandParams(info);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), reportCommand);
                }
            }
        });
    }

    /**
     * Forwards counts only after initSecretary has run. Before that it logs an error and returns.
     */
    public void notifyMessageCount(int count) {
        if (!secretaryRequested) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 209),
                    StringDecoder2.decode(new byte[]{}, 0));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * One-shot: the callback is cleared after one status.
     */
    public void onVibrateStatus(int code) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(code);
            vibrateStatusCallback = null;
        }
    }

    /**
     * Stores the callback, then answers through onVibrateStatus: 1 when the service is not ready,
     * 2 when hasAbility3 is false. Otherwise the server's status arrives later. A second query
     * made before that answer replaces the first callback.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                vibrateStatusCallback = callback;
                if (!isServiceAvailable()) {
                    onVibrateStatus(1);
                } else if (!secretaryHelper.hasAbility3()) {
                    onVibrateStatus(2);
                } else {
                    QueryVibrateEnableStatusCommand command =
                            new QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Needs a ready service and hasAbility3. If the service is not ready the effect is silently
     * dropped; without the ability a warning is logged.
     */
    public void playVibrateEffect(final int effectId) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    if (!secretaryHelper.hasAbility3()) {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 172),
                                StringDecoder.decryptString(new byte[]{}, 5));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectId);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Has the same requirements as playVibrateEffect, and sends no effect id.
     */
    public void cancelVibrate() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    if (!secretaryHelper.hasAbility3()) {
                        LOG.w(StringDecoder2.decode(new byte[]{}, 72),
                                StringDecoder2.decode(new byte[]{}, 159));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Null pay info or activity returns without a callback. On the main thread, when ready, it
     * picks a JumpCommand type from the order and the queried package version, registers the
     * callback, and sends and reports the order. When not ready, it saves itself as deferred
     * action 1 and shows the progress dialog.
     */
    public void startPayment(final Activity activity, final VivoPayInfo payInfo,
                             final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // For appType 2 the registry's current tag is set from the ext uid on the calling thread,
        // before anything is posted.
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentTag(payInfo.getExtUid());
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                JumpCommand command = null;
                if (isServiceAvailable()) {
                    pendingAction = -1;
                    // Orders with hasSecondNum need checkVersion3370. If it fails, the payment
                    // stops here without calling the callback.
                    if (payInfo.hasSecondNum() &&
                            !secretaryHelper.checkVersion3370(activity)) {
                        return;
                    }
                    // startPayWithCallback decides whether to go on. false ends the call without
                    // touching payCallbacks.
                    if (secretaryHelper.startPayWithCallback(activity, payInfo, callback, appType)) {
                        startSdkService();
                        // Stored under getCallbackKey. onOrderResult and its siblings look it up
                        // by CP order number or transaction number.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        int appVersionCode = Helpers.getAppVersionCode(context,
                                StringDecoder2.decode(new byte[]{}, 189));
                        // Withhold orders use type 45. Orders with neither ext uid nor access
                        // openid use type 27 below version 1500 and type 39 from 1500. The rest
                        // use type 3 with account params. Example: appType 2, ext uid "u1" and
                        // version 1400 set the client mode to 2 and send type 3.
                        if (payInfo.isWithHoldPay()) {
                            command = new JumpCommand(activity, 45, buildPayParams(payInfo));
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) &&
                                TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // unitConvert runs only on this old path, before toMapParams builds
                            // the parameters.
                            if (appVersionCode < 1500) {
                                payInfo.unitConvert();
                                BaseSdkClient payTask = orderController.getUpdateTask();
                                if (payTask instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) payTask).setMode(0);
                                    command = new JumpCommand(activity, 27, payInfo.toMapParams());
                                }
                            } else {
                                command = new JumpCommand(activity, 39, payInfo.toMapParams());
                            }
                        } else {
                            if (appVersionCode < 1500) {
                                // Mode falls back to 1 only when appType is -1; otherwise it
                                // equals appType.
                                int mode = 1;
                                if (appType != -1) {
                                    mode = appType;
                                }
                                BaseSdkClient payTask = orderController.getUpdateTask();
                                if (payTask instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) payTask).setMode(mode);
                                }
                            }
                            Map<String, String> mapParams = buildPayParams(payInfo);
                            command = new JumpCommand(activity, 3, mapParams);
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance()
                                .sendCommandToServer(activity.getPackageName(), command);
                        ReportUtils.reportPayInfo(activity, payInfo);
                        return;
                    }
                    return;
                }
                // Service not ready: saves deferred action 1 with its arguments. onServiceInit
                // replays it after a successful connection.
                pendingAction = 1;
                pendingActivity = activity;
                pendingPayInfo = payInfo;
                pendingPayCallback = callback;
                showProgressDialog(activity);
            }
        });
    }

    /**
     * Same flow as startPayment, but PayLauncher.startPayByJump gets the mode and a silent flag,
     * and the mode is added to the params on every branch. Orders without ext uid or access openid
     * use type 27 below version 1500 and type 39 otherwise. The rest use type 40. When not ready,
     * it saves deferred action 2 together with the mode.
     */
    public void startPaymentWithMode(final Activity activity, final VivoPayInfo payInfo,
                                     final VivoPayCallback callback, final int mode) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                JumpCommand command = null;
                if (isServiceAvailable()) {
                    pendingAction = -1;
                    // silent is true whenever an ext uid is present.
                    boolean silent = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum() &&
                            !secretaryHelper.checkVersion3370(activity)) {
                        return;
                    }
                    if (secretaryHelper.startPayByJump(activity, payInfo, callback, mode, appType,
                            silent)) {
                        startSdkService();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        Map<String, String> mapParams;
                        if (TextUtils.isEmpty(payInfo.getExtUid()) &&
                                TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            if (Helpers.getAppVersionCode(context,
                                    StringDecoder2.decode(new byte[]{}, 154)) < 1500) {
                                payInfo.unitConvert();
                                mapParams = payInfo.toMapParams();
                                mapParams.put(StringDecoder.decryptString(new byte[]{}, 187),
                                        String.valueOf(mode));
                                BaseSdkClient payTask = orderController.getUpdateTask();
                                if (payTask instanceof RemoteServiceClient) {
                                    ((RemoteServiceClient) payTask).setMode(0);
                                    command = new JumpCommand(activity, 27, mapParams);
                                }
                            } else {
                                mapParams = payInfo.toMapParams();
                                mapParams.put(StringDecoder.decryptString(new byte[]{}, 128),
                                        String.valueOf(mode));
                                command = new JumpCommand(activity, 39, mapParams);
                            }
                        } else {
                            // Type 40 is built only when the client is a RemoteServiceClient.
                            BaseSdkClient payTask = orderController.getUpdateTask();
                            mapParams = buildPayParams(payInfo);
                            mapParams.put(StringDecoder.decryptString(new byte[]{}, 229),
                                    String.valueOf(mode));
                            if (payTask instanceof RemoteServiceClient) {
                                command = new JumpCommand(activity, 40, mapParams);
                            }
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance()
                                .sendCommandToServer(activity.getPackageName(), command);
                        ReportUtils.reportPayInfo(activity, payInfo);
                        return;
                    }
                    return;
                }
                // Saves the mode as well, so the replay in onServiceInit passes the same value
                // back.
                pendingAction = 2;
                pendingActivity = activity;
                pendingPayInfo = payInfo;
                pendingPayCallback = callback;
                pendingPayMode = mode;
                showProgressDialog(activity);
            }
        });
    }

    /**
     * Delivers a sign-pay result to the callback stored under its agreement number. An empty
     * agreement number drops the result. A null, empty or non-numeric code becomes -100, so "3"
     * gives 3 and "abc" gives -100.
     */
    public void onSignPayResult(String resultCode, String resultInfo,
                                String cpAgreementNo) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 70),
                StringDecoder.decryptString(new byte[]{}, 63) + resultCode
                        + StringDecoder2.decode(new byte[]{}, 87) + resultInfo
                        + StringDecoder.decryptString(new byte[]{}, 61) + cpAgreementNo);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decryptString(new byte[]{}, 160), e.toString());
            }
            // remove both fetches and unregisters the callback, so a repeated result for the same
            // number finds nothing.
            SignPayResultCallback callback = signCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, resultInfo);
            }
        }
    }

    /**
     * Reports the status, delivers it once and then clears realNameCallback.
     */
    private void notifyRealNameStatus(int status) {
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 137), String.valueOf(status));
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * Delivers only when both the result and the callback exist. It then reports three values:
     * null, the code as text and the transaction number.
     */
    public void notifyPayResult(int resultCode, OrderResultInfo resultInfo, VivoPayCallback payCallback) {
        if (resultInfo != null && payCallback != null) {
            payCallback.onVivoPayResult(resultCode, resultInfo);
            String[] strArr = new String[3];
            strArr[0] = null;
            strArr[1] = String.valueOf(resultCode);
            strArr[2] = resultInfo.getTransNo();
            ReportUtils.reportParams(context, StringDecoder.decryptString(new byte[]{}, 240), strArr);
        }
    }

    /**
     * loginResult 0 means login, 2 means logout, and any other value means cancel. With a context
     * set, it commits a flag that is true only for 0 with an account, and stores the account's
     * user id. Then each non-null listener is told. On login the name falls back to
     * getFallbackName when empty, and the phone is masked before it is passed on.
     */
    private void notifyAccountLogin(int loginResult, SdkConfig pluginData, int errorCode) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loginSuccess = loginResult == 0 && pluginData != null;
            // commit() writes synchronously, so the flag is stored before any listener runs.
            pref.edit().putBoolean(StringDecoder2.decode(new byte[]{}, 235), loginSuccess).commit();
            if (pluginData != null) {
                ConfigStore.getInstance(context).setUid(pluginData.getUserId());
            }
        }
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                LOG.d(StringDecoder.decryptString(new byte[]{}, 83),
                        StringDecoder.decryptString(new byte[]{}, 249) + callback.toString());
                if (loginResult == 0) {
                    String accountName = pluginData.getName();
                    if (TextUtils.isEmpty(accountName)) {
                        LOG.i(StringDecoder.decryptString(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 229));
                        accountName = pluginData.getFallbackName();
                    }
                    callback.onVivoAccountLogin(
                            PhoneMasker.mask(pluginData.getPhone()),
                            pluginData.getOpenId(),
                            accountName
                    );
                    // Runs once per listener, so with two listeners PayManager receives the same
                    // account twice.
                    PayManager.getInstance().setPluginPayOrder(pluginData);
                } else if (loginResult == 2) {
                    callback.onVivoAccountLogout(errorCode);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * On the main thread, and only when the service is ready, it stores the callback and checks
     * the queried package version. When not ready, nothing happens and the callback is never
     * called.
     */
    public void queryRealName(final Activity activity,
                              final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                int appVersionCode;
                if (isServiceAvailable()) {
                    realNameInfoCallback = callback;
                    appVersionCode = Helpers.getAppVersionCode(activity,
                            StringDecoder.decryptString(new byte[]{}, 214));
                    // Versions 1 to 639 fail at once; 0 or below, and 640 upward, send the query.
                    // Example: 639 fails and 640 sends.
                    if (appVersionCode > 0 && appVersionCode < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance()
                                .sendCommandToServer(activity.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * An age of -1 marks failure, and any other age, including 0, counts as success. One-shot.
     */
    public void onRealNameInfo(boolean certification, int age) {
        if (realNameInfoCallback != null) {
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(certification, age);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * On the main thread and only when ready. If the queried version is 640 or less, it answers at
     * once with a fixed key and an empty value, without storing the callback. Above 640 it stores
     * the callback by id and sends the command. The limit is inclusive here, whereas queryRealName
     * lets 640 through.
     */
    public void callVivoUnion(final Context context, final String callbackId,
                              final String extra, final VivoCallback callback) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 28),
                StringDecoder.decryptString(new byte[]{}, 17) + callbackId);
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    if (Helpers.getAppVersionCode(context,
                            StringDecoder2.decode(new byte[]{}, 48))
                            <= 640) {
                        callback.onCallbackResult(callbackId, StringDecoder2.decode(new byte[]{}, 6), "");
                        return;
                    }
                    callbacks.put(callbackId, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(callbackId, extra);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Delivers once, and removes the id even when no callback was stored.
     */
    public void onCallbackResult(String callbackId, String resultKey, String resultValue) {
        VivoCallback callback = callbacks.get(callbackId);
        if (callback != null) {
            callback.onCallbackResult(callbackId, resultKey, resultValue);
        }
        callbacks.remove(callbackId);
    }

    /**
     * Dismisses only while the activity is not finishing. progressDialog keeps its reference
     * afterwards.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, replacing the reference to any earlier one.
     * After 3000 ms it dismisses the dialog and, if the connection state is still not 0, shows a
     * toast.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(Constants.getString(StringDecoder2.decode(new byte[]{}, 181)));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog(activity);
                    if (orderController != null && orderController.getState() != 0) {
                        Toast.makeText(context,
                                Constants.getString(StringDecoder2.decode(new byte[]{}, 157)), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }, 3000L);
        }
    }

    /**
     * One-shot: the cancel is delivered only to a waiting exit callback.
     */
    public void onExitCancel(String callbackKey) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 10),
                StringDecoder.decryptString(new byte[]{}, 39) + callbackKey);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Sends logout type 20000 before confirming, but only when an exit callback is waiting. The
     * PayLauncher flags are reset in either case.
     */
    public void onExitConfirmed(String callbackKey) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 50),
                StringDecoder.decryptString(new byte[]{}, 120) + callbackKey);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (secretaryHelper != null) {
            secretaryHelper.resetFlags();
        }
    }

    /**
     * appType 0 or 2 only resets the PayLauncher flags and sends nothing. Otherwise it needs a
     * context, and it sends ClientRequestLogoutCommand with the given type unless the queried
     * version is below 1500 and no account is saved.
     */
    public void requestLogout(int type) {
        if (appType == 0 || appType == 2) {
            if (secretaryHelper != null) {
                secretaryHelper.resetFlags();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean hasAccount = PluginRegistry.getInstance().getPluginForPackage(context.getPackageName()) != null;
        LOG.i(StringDecoder2.decode(new byte[]{}, 222),
                StringDecoder2.decode(new byte[]{}, 191) + type +
                        StringDecoder.decryptString(new byte[]{}, 153) + hasAccount);
        // Example: version 1400 with no saved account sends nothing. Version 1400 with an account,
        // or any version from 1500 upward, sends the command.
        if (1500 > Helpers.getAppVersionCode(context,
                StringDecoder.decryptString(new byte[]{}, 60)) && !hasAccount) {
            return;
        }
        ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
        command.setCommandParams(type);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
    }

    /**
     * Passes result 1, which takes the cancel branch of notifyAccountLogin. The callback key is
     * only reported.
     */
    public void onLoginCancel(String callbackKey) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 101));
        notifyAccountLogin(1, null, -1);
        ReportUtils.reportParams(context, StringDecoder2.decode(new byte[]{}, 82),
                StringDecoder2.decode(new byte[]{}, 160), callbackKey);
    }

    /**
     * A failing checkVersion5320 reports, marks payments not ready and returns. A missing context
     * or a null handler throws RuntimeException. When ready, it sets up the payment manager now;
     * otherwise it saves deferred action 6.
     */
    public void registerMissOrderHandler(Context activity, MissOrderEventHandler handler) {
        if (!secretaryHelper.checkVersion5320(activity)) {
            ReportUtils.reportParams(context, StringDecoder.decryptString(new byte[]{}, 123), new String[0]);
            paymentReady = false;
            LOG.e(StringDecoder.decryptString(new byte[]{}, 80),
                    StringDecoder2.decode(new byte[]{}, 166));
            return;
        }
        if (context == null) {
            throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 234));
        } else if (handler == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 223));
        } else if (isServiceAvailable()) {
            pendingAction = -1;
            // When ready, the first registered handler is kept and later ones are ignored. When
            // not ready, the new handler replaces the stored one.
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initPaymentManager();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecoder2.decode(new byte[]{}, 215),
                    StringDecoder.decryptString(new byte[]{}, 132));
        }
    }

    /**
     * Logs and returns for a null or empty list or when payments are not ready, and throws if
     * paymentManager is missing. Otherwise it posts the send to the main thread and reports the
     * orders from the calling thread.
     */
    public void submitOrderList(final List<String> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 143),
                    StringDecoder.decryptString(new byte[]{}, 244));
        } else if (!paymentReady) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 36));
        } else if (paymentManager == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 41));
        } else {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    paymentManager.sendCompleteOrder(orderList);
                }
            });
            // A separator goes only between items, so three ids give two separators.
            StringBuilder orderBuilder = new StringBuilder();
            for (int i = 0; i < orderList.size(); i++) {
                orderBuilder.append(orderList.get(i));
                if (i < orderList.size() - 1) {
                    orderBuilder.append(StringDecoder2.decode(new byte[]{}, 74));
                }
            }
            // Runs on the calling thread, possibly before the posted send has run.
            boolean hasPending = paymentManager.hasPendingOrder(orderList);
            if (!TextUtils.isEmpty(orderBuilder.toString())) {
                ReportUtils.reportParams(context, StringDecoder.decryptString(new byte[]{}, 71),
                        hasPending ? StringDecoder.decryptString(new byte[]{}, 178)
                                : StringDecoder.decryptString(new byte[]{}, 49),
                        orderBuilder.toString());
            }
        }
    }

    /**
     * A null handler throws. When the service is not ready, the handler hears (false, 1), and
     * without hasAbility1 it hears (false, 2). Otherwise the registration is sent and the answer
     * arrives through onSecretaryEnable.
     */
    public void setSecretaryHandler(Context activity, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decryptString(new byte[]{}, 26));
        }
        secretaryHandler = handler;
        if (checkServiceState(false)) {
            if (!secretaryHelper.hasAbility1()) {
                secretaryHandler.onSecretaryEnable(false, 2);
            } else {
                initSecretary();
            }
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Does nothing until setSecretaryHandler has stored a handler.
     */
    public void onSecretaryEnable(boolean enable, int hasSetting) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, hasSetting);
        }
    }

    /**
     * Passes the state straight to PayLauncher. init must have run, since secretaryHelper is used
     * without a null check.
     */
    public void setSecretaryState(boolean enabled, boolean success, int info) {
        secretaryHelper.onPayStateChanged(enabled, success, info);
    }

    /**
     * Passes the result straight to PayLauncher. The same init precondition applies.
     */
    public void setSecretaryEnabled(int resultCode, boolean success) {
        secretaryHelper.onPayFinished(resultCode, success);
    }

    /**
     * Updates the cached position in place and persists it. checkAndShowAssist reads the cache, so
     * later shows use the new position.
     */
    public void setAssistPosition(int x, int y) {
        if (screenSize == null) {
            screenSize = new int[2];
        }
        int[] position = screenSize;
        position[0] = x;
        position[1] = y;
        ConfigStore.getInstance(context).saveAssistPosition(x, y);
    }

    /**
     * Results are dropped until initPaymentManager has built paymentManager.
     */
    public void onMissOrderResult(String result) {
        if (paymentManager != null) {
            paymentManager.dispatchOrderResults(result);
        }
    }

    /**
     * Returns null before init, otherwise the client commands currently go through.
     */
    public BaseSdkClient getOrderState() {
        if (orderController == null) {
            return null;
        }
        return orderController.getUpdateTask();
    }

    public Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getForegroundActivity();
    }

    /**
     * Skips the restart when the state is already 0. Before init, orderController is null and
     * nothing happens.
     */
    public void refreshOrderState() {
        if (orderController != null) {
            if (orderController.getState() == 0) {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 158),
                        StringDecoder.decryptString(new byte[]{}, 169));
                return;
            }
            orderController.start();
        }
    }

    public boolean isSelfCheckEnabled() {
        return selfCheckEnabled;
    }

    /**
     * FORUM goes to openForum and SECRETARY to showSecretary. Any other jump type is ignored.
     */
    public void jumpTo(VivoConstants.JumpType jump) {
        if (jump == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 81),
                    StringDecoder2.decode(new byte[]{}, 125));
        } else if (context == null) {
            LOG.e(StringDecoder.decryptString(new byte[]{}, 79),
                    StringDecoder.decryptString(new byte[]{}, 241));
        } else {
            switch (jump) {
                case FORUM:
                    openForum();
                    break;
                case SECRETARY:
                    showSecretary();
                    break;
                default:
                    break;
            }
        }
    }

    private int getAppTypeValue() {
        return appType;
    }

    /**
     * Picks the route from whether this package has a saved account and from the queried package
     * version. With an account, from 1540 it sends JumpIndirectCommand, and from 600 up to 1539 it
     * jumps to a built target. Without an account, from 1500 it jumps with type 2. Every other
     * case opens a client activity with type 26.
     */
    private void openForum() {
        int pkgVersion = Helpers.getAppVersionCode(context,
                StringDecoder2.decode(new byte[]{}, 237));
        boolean isPlugin = PluginRegistry.getInstance()
                .getPluginForPackage(packageName) != null;
        // Example: an account with version 800 takes the template jump, and an account with
        // version 500 falls through to the last branch.
        if (isPlugin && pkgVersion >= 600) {
            if (pkgVersion >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 119),
                        StringDecoder.decryptString(new byte[]{}, 6));
                params.put(StringDecoder.decryptString(new byte[]{}, 109),
                        StringDecoder2.decode(new byte[]{}, 143));
                // Builds the jump target by replacing a placeholder inside a template string with
                // the package name.
                String target = StringDecoder.decryptString(new byte[]{}, 192)
                        .replace(StringDecoder.decryptString(new byte[]{}, 207), packageName);
                JumpUtils.jumpTo(getCurrentActivity(), target, packageName, params);
            }
        } else if (!isPlugin && pkgVersion >= 1500) {
            Map<String, String> params = new HashMap<>();
            String repeat = String.valueOf(true);
            params.put(StringDecoder.decryptString(new byte[]{}, 88), repeat);
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
        } else {
            Map<String, String> params2 = new HashMap<>();
            String type = String.valueOf(26);
            params2.put(StringDecoder2.decode(new byte[]{}, 181), type);
            String flag = String.valueOf(true);
            params2.put(StringDecoder.decryptString(new byte[]{}, 0), flag);
            Activity current = getCurrentActivity();
            String packageName2 = context.getPackageName();
            JumpUtils.jumpToClientActivity(current, StringDecoder.decryptString(new byte[]{}, 141),
                    packageName2, params2);
        }
    }

    public String getUserId() {
        return ApiSettings.getInstance(context).getUserId();
    }

    /**
     * Replaces any earlier pay-info listener, then sends the command through AuthManager.
     * notifyPayListener delivers to it until clearPayListener runs.
     */
    public void setListener(BaseCommand command, PayInfoCallback listener, String packageName) {
        payListener = listener;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    /**
     * Replaces any earlier command listener. onCommandResult delivers to it until
     * clearCommandListener runs.
     */
    public void setListener(BaseCommand command, CommandListener listener, String packageName) {
        commandListener = listener;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    public void notifyPayListener(VivoPayInfo info) {
        if (payListener != null) {
            payListener.onPayInfo(info);
        }
    }

    public void onCommandResult(int result) {
        if (commandListener != null) {
            commandListener.onResult(result);
        }
    }

    /**
     * A null callback returns silently, null info gives -3, and a null activity returns. On the
     * main thread, when ready, check() failing gives -3, checkVersion4200 failing gives -1, and
     * otherwise JumpCommand type 49 is sent. When not ready, it saves deferred action 5.
     */
    public void startSignPay(final Activity activity, final SignPayInfo signPayInfo,
                             final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (isServiceAvailable()) {
                    pendingAction = -1;
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecoder.decryptString(new byte[]{}, 81),
                                signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                    } else if (!secretaryHelper.checkVersion4200(activity)) {
                        callback.onSignPayResult(-1, null);
                    } else {
                        // A repeat agreement number replaces the earlier callback in
                        // signCallbacks.
                        signCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                        // A missing uid is filled from the saved account for this package, when
                        // one exists.
                        if (TextUtils.isEmpty(signPayInfo.getUid())) {
                            SdkConfig accountInfo = PluginRegistry.getInstance()
                                    .getPluginForPackage(packageName);
                            if (accountInfo != null) {
                                signPayInfo.setUid(accountInfo.getUserId());
                            }
                        }
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                                new JumpCommand(activity, 49, signPayInfo.toMapParams()));
                    }
                } else {
                    pendingAction = 5;
                    pendingActivity = activity;
                    pendingSignInfo = signPayInfo;
                    pendingSignCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Results 0 and 1 tell the listeners about a logout, passing the result as the error code.
     * Other results only reset the PayLauncher flags. The assist view is hidden in every case, so
     * context must be set.
     */
    public void onAccountLogout(int result) {
        LOG.i(StringDecoder.decryptString(new byte[]{}, 73),
                StringDecoder2.decode(new byte[]{}, 240) + result);
        if (result == 0 || result == 1) {
            notifyAccountLogin(2, null, result);
        } else if (secretaryHelper != null) {
            secretaryHelper.resetFlags();
        }
        hideAssistView(context.getPackageName(), 0L,
                StringDecoder.decryptString(new byte[]{}, 30));
    }

    /**
     * Sends the show command with position, full-screen flag and origin, but only when the
     * connection state is 0.
     */
    private void checkServiceAndShowAssist(String packageName, int width, int height,
                                           boolean isFullScreen, String from) {
        if (checkServiceState(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(width, height, isFullScreen, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    /**
     * The delay travels inside the command, so any waiting happens on the receiving side, not
     * here.
     */
    private void hideAssistView(String packageName, long delay, String from) {
        if (checkServiceState(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, from);
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    /**
     * Returns early for a package without a saved account when the queried version is below 1500
     * or networkReady is false. A saved account skips both checks. It shows only while the tracker
     * is in state 4.
     */
    private void checkAndShowAssist(String from) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 160));
        boolean isPlugin = PluginRegistry.getInstance()
                .getPluginForPackage(context.getPackageName()) != null;
        boolean isOldVersion;
        if (Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 246)) < 1500) {
            isOldVersion = true;
        } else {
            isOldVersion = false;
        }
        // Example: no account, version 1600 and networkReady false returns here, while the same
        // with a saved account goes on.
        if (!isPlugin && (isOldVersion || !networkReady)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decryptString(new byte[]{}, 242) + isPlugin
                    + StringDecoder.decryptString(new byte[]{}, 117) + isOldVersion
                    + StringDecoder.decryptString(new byte[]{}, 242) + networkReady);
            return;
        }
        if (ActivityTracker.getInstance().getState() == 4) {
            if (screenSize == null) {
                screenSize = ConfigStore.getInstance(context).getAssistPosition();
            }
            Activity activity = getCurrentActivity();
            // Defaults to full screen when no activity is in the foreground.
            boolean fullScreen = true;
            if (activity != null) {
                fullScreen = Helpers.isFullScreen(activity);
            }
            checkServiceAndShowAssist(context.getPackageName(), screenSize[0], screenSize[1], fullScreen,
                    from);
        }
    }

    /**
     * Skips the hide when the tracker is in state 4 at the moment of the call.
     */
    private void hideAssistViewDelayed(long delay, String from) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decryptString(new byte[]{}, 43) + from);
        if (ActivityTracker.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, from);
        }
    }

    /**
     * The toast-showing form of checkServiceState, used by entry points the caller triggers
     * directly.
     */
    private boolean isServiceAvailable() {
        return checkServiceState(true);
    }

    /**
     * Unlike most entry points, the service check runs on the calling thread, and only the
     * registry update and the command are posted. When not ready, it saves deferred action 4 and
     * shows the progress dialog.
     */
    public void registerLogin(final Activity activity, final String username, final String userGuid,
                              final String avatar, final String nickname) {
        if (context == null) {
            return;
        }
        if (isServiceAvailable()) {
            pendingAction = -1;
            final SdkConfig config = new SdkConfig();
            config.setName(username);
            config.setToken(userGuid);
            config.setAvatarUrl(avatar);
            config.setNickname(nickname);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), config, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(username, userGuid, avatar, nickname);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            });
            return;
        }
        pendingAction = 4;
        showProgressDialog(activity);
        pendingUsername = username;
        pendingActivity = activity;
        pendingPassword = userGuid;
        pendingOpenId = avatar;
        pendingExtra = nickname;
    }

    /**
     * Throws IllegalArgumentException when context is null or when packageName does not match the
     * context's package. Otherwise it returns true only for state 0. States other than 0 and 2 log
     * a warning with a stack trace and, when showToast is true, show a toast.
     */
    private boolean checkServiceState(boolean showToast) {
        if (this.context == null) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 64));
        } else {
            final boolean isReady;
            final int state = orderController.getState();
            if (state != 2 && state != 0) {
                if (showToast) {
                    Toast.makeText(this.context, Constants.getString(StringDecoder2.decode(new byte[]{}, 23)),
                            Toast.LENGTH_SHORT)
                            .show();
                }
                LOG.w(StringDecoder2.decode(new byte[]{}, 173),
                        StringDecoder2.decode(new byte[]{}, 60) + state,
                        new Throwable());
            }
            if (!isSelfPackage(this.context)) {
                throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 87));
            } else {
                isReady = state == 0;
                // Only states outside 0, 1 and 2 post a restart. Example: state 1 returns false
                // with no restart, state 3 also posts orderController.start(), and state 2 returns
                // false quietly.
                if (state != 0 && state != 2 && state != 1) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            LOG.i(StringDecoder.decryptString(new byte[]{}, 218),
                                    StringDecoder.decryptString(new byte[]{}, 86) +
                                            state);
                            orderController.start();
                        }
                    });
                }
                return isReady;
            }
        }
    }

    private String getCurrentPackageName() {
        return packageName;
    }

    /**
     * Before init, mainHandler is null and the runnable is dropped without running.
     */
    private void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * appType 1 copies uid, ext uid and token from the saved account into payInfo and uses its
     * openId. appType 2 copies the ext uid into uid. Any other type only logs. The openId is put
     * into the params last, and stays null unless appType is 1 and an account exists.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String openId = null;
        if (appType == 1) {
            SdkConfig pluginAccount = PluginRegistry.getInstance()
                    .getPluginForPackage(packageName);
            if (pluginAccount != null) {
                openId = pluginAccount.getOpenId();
                payInfo.setUid(pluginAccount.getUserId());
                payInfo.setExtUid(pluginAccount.getOpenId());
                payInfo.setToken(pluginAccount.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decryptString(new byte[]{}, 188));
        }
        Map<String, String> params = payInfo.toMapParams();
        params.put(StringDecoder.decryptString(new byte[]{}, 177), openId);
        return params;
    }

    /**
     * Logs the key, then removes it; removing a key that is absent has no effect.
     */
    private void removePayCallback(String callbackKey) {
        LOG.d(StringDecoder2.decode(new byte[]{}, 131),
                StringDecoder2.decode(new byte[]{}, 219) + callbackKey);
        payCallbacks.remove(callbackKey);
    }

    /**
     * Logs the pay info's toString before the payment command is sent.
     */
    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 146),
                StringDecoder.decryptString(new byte[]{}, 149) + payInfo);
    }

}
