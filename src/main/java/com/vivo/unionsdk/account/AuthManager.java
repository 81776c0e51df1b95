/*
 * Runs one verification at a time: startVerify stores the caller's callback, activity and app id,
 * fills the shared parameter map from the package's SdkConfig and the token, then either binds the
 * plugin service and waits for onConnectResult or starts SdkContext at once when no plugin is
 * available. onVerifySuccess and onVerifyFailed pass the outcome to the stored callback, report it
 * and call reset. Commands and ability checks go through the plugin's AIDL service when the plugin
 * is available and through CommandClient otherwise. One instance is shared through InstanceHolder,
 * and setToken must run before startVerify for the token to reach the map.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.SdkContext;
import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.service.BaseSdkClient;
import com.vivo.unionsdk.service.RemoteServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class AuthManager implements BaseSdkClient.Callback2 {
    private AuthenticCallback callback;
    /**
     * Set by startVerify and cleared only by the delayed task one second later, so calls within
     * that second are dropped; reset leaves it untouched.
     */
    private boolean          busy;
    private String           accountName;
    private String           accountType;
    private Activity activity;
    private String  appId;
    /**
     * Bound to the Looper of the thread that first builds the instance, which is where the
     * busy-clearing task runs.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared across verifications and never cleared; each startVerify overwrites the same three
     * entries, and getParams hands out this live map rather than a copy.
     */
    private HashMap<String, String> paramMap = new HashMap<String, String>();
    private RemoteServiceClient pluginClient;
    private String              token;

    /**
     * Returns null unless a client exists and its AIDL service is bound, so callers treat null as
     * "no plugin service".
     */
    private ExecuteServiceAIDL getPluginService() {
        if (this.pluginClient != null && this.pluginClient.getAidlService() != null) {
            return this.pluginClient.getAidlService();
        }
        return null;
    }

    /**
     * Copies the current token, account name and account type into the map; values from an earlier
     * run stay when loadPluginInfo found no config.
     */
    private void fillParams() {
        paramMap.put(StringDecoder2.decode(new byte[]{}, 113), this.token);
        paramMap.put(StringDecoder2.decode(new byte[]{}, 21), this.accountName);
        paramMap.put(StringDecoder.decryptString(new byte[]{}, 158), this.accountType);
    }

    /**
     * Leaves pluginClient null when the plugin is unavailable, which startVerify uses to start
     * SdkContext directly; otherwise binding starts and onConnectResult continues the flow.
     */
    private void initPlugin(Context context) {
        if (isPluginInstalled()) {
            int versionCode = Helpers.getAppVersionCode(context, StringDecoder2.decode(new byte[]{}, 195));
            pluginClient = new RemoteServiceClient(context, StringDecoder2.decode(new byte[]{}, 121), 1, versionCode, this);
            pluginClient.startBinding();
            CommandClient.getInstance().init(context);
            return;
        }
        pluginClient = null;
    }

    /**
     * When no config is registered for the package, the previous account name and type are kept.
     */
    private void loadPluginInfo(String pkg) {
        SdkConfig sdkConfig = PluginRegistry.getInstance().getPluginForPackage(pkg);
        if (sdkConfig != null) {
            accountName = sdkConfig.getAppKey();
            accountType = sdkConfig.getAccountType();
        }
    }

    /**
     * Drops the callback, activity and client so a late result cannot reach a finished caller, and
     * clears the command and pay listeners.
     */
    private void reset() {
        activity = null;
        pluginClient = null;
        callback = null;
        UnionSdkManager.getInstance().clearCommandListener();
        UnionSdkManager.getInstance().clearPayListener();
    }

    /**
     * Does nothing while the service is unbound; a RemoteException is logged and swallowed, so the
     * caller gets no signal either way.
     */
    private void sendCommandToPlugin(String packageName, BaseCommand command) {
        try {
            if (getPluginService() != null) {
                getPluginService().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decryptString(new byte[]{}, 151), StringDecoder.decryptString(new byte[]{}, 161), e);
        }
    }

    /**
     * Answers false when the service is unbound or the remote call throws.
     */
    private boolean checkApkAbilityFromPlugin(String pkg) {
        if (getPluginService() != null) {
            try {
                return getPluginService().checkApkAbility(pkg, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private AuthManager() {
        busy = false;
    }

    public boolean isPluginInstalled() {
        return DynamicClient.getInstance().isAvailable();
    }

    @Override
    public void onConnectResult(int result) {
        // Any nonzero result discards the client so later plugin calls find no service, but
        // verification still starts with the stored values.
        if (result != 0) {
            pluginClient = null;
        }
        SdkContext.create(callback, activity, appId, token, accountName, accountType).start();
    }

    public Map<String, String> getParams() {
        return paramMap;
    }

    public void onVerifyFailed(int code) {
        String message = StringDecoder2.decode(new byte[]{}, 72) + code;
        LOG.d(StringDecoder2.decode(new byte[]{}, 37), message);
        if (this.callback != null) {
            this.callback.verifyFailed(code);
        }
        ReportUtils.reportParams(this.activity, StringDecoder.decryptString(new byte[]{}, 65), new String[]{String.valueOf(code)});
        // Runs after the callback and report so both still see the stored activity and callback.
        reset();
    }

    public void onVerifySuccess() {
        LOG.d(StringDecoder.decryptString(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 92));
        if (this.callback != null) {
            this.callback.verifyOk();
        }
        ReportUtils.reportParams(this.activity, StringDecoder2.decode(new byte[]{}, 195), new String[]{StringDecoder2.decode(new byte[]{}, 252)});
        reset();
    }

    public void sendCommand(String packageName, BaseCommand command) {
        if (isPluginInstalled()) {
            sendCommandToPlugin(packageName, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, command);
        }
    }

    public boolean checkApkAbility2(String pkg) {
        if (isPluginInstalled()) {
            return checkApkAbilityFromPlugin(pkg);
        }
        return CommandClient.getInstance().checkApkAbility(pkg);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void startVerify(AuthenticCallback callback, final Activity activity, String appId) {
        if (busy) {
            return;
        }
        String message = StringDecoder2.decode(new byte[]{}, 31) + activity.getPackageName();
        LOG.d(StringDecoder.decryptString(new byte[]{}, 253), message);
        // Ignore repeated calls for one second.
        this.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthManager.setBusy(AuthManager.this, false);
            }
        }, 1000);
        // Set after scheduling the clear, so busy stays true for the full second even if
        // verification ends earlier.
        busy = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        loadPluginInfo(activity.getPackageName());
        fillParams();
        ReportUtils.reportParams(this.activity, StringDecoder2.decode(new byte[]{}, 23), new String[0]);
        initPlugin(activity);
        // With a client present, SdkContext is started from onConnectResult instead of here.
        if (pluginClient == null) {
            SdkContext.create(callback, activity, appId, token, accountName, accountType).start();
        }
    }

    public static class InstanceHolder {
        public static AuthManager INSTANCE = new AuthManager();
    }

    public static AuthManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static so the anonymous Runnable can clear the flag; returns the value it wrote.
     */
    public static boolean setBusy(AuthManager authManager, boolean b) {
        authManager.busy = b;
        return b;
    }
}
