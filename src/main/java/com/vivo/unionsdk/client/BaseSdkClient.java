/*
 * Supplies the default ISdkClient behaviour. initSdk parses the config map, checks the calling
 * thread and process, and only in the configured process starts the bootstrap, channel, config and
 * hook components. The modules are loaded and the SdkInitCallback is fired inside the task passed
 * to HookInstaller. The configInfo and notMainProcess fields are filled during initSdk and read by
 * subclasses, so initSdk must run before any calls that depend on them. ActivityTracker states 1
 * and 2 bracket initialisation, and registerLoginInfo moves the state on to 3 and 4. The payment,
 * vibration, command, role-reporting and reset methods do nothing here and are left for subclasses
 * to override.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.ApiSettings;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.SdkBootstrap;
import com.vivo.unionsdk.realname.call.RealNameCallFactory;
import com.vivo.unionsdk.modules.ModuleLoader;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Holds the configuration parsed from the init map; subclasses pass it on after super.initSdk
     * returns.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set to true by checkMainProcess when the running process differs from the configured one;
     * nothing in this class sets it back to false, and subclasses read it to skip work outside the
     * main process.
     */
    public boolean notMainProcess;

    @Override
    public void initSdk(Context context, String appkey, Map<String, String> configMap,
        SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // The map is parsed before the process check because checkMainProcess reads the process
        // name and app type from configInfo.
        configInfo.fromMap(configMap);
        configInfo.setInitCallback(initCallback);

        // configure receives the app type as parsed, before checkMainProcess replaces a value of
        // -1 with 1.
        SdkInitializer.getInstance().configure(configInfo.isPassPrivacy(), configInfo.getAppType());

        // Throws IllegalArgumentException off the main thread or when the appkey is empty; the
        // boolean result is not used, and the outcome is read from notMainProcess below.
        checkMainProcess(context, appkey, configInfo);

        // In a secondary process initialisation stops here, after only the config parse and
        // SdkInitializer.configure have run.
        if (notMainProcess) {
            return;
        }

        Wave.init();

        SdkBootstrap.init(context);
        ChannelInfoLoader.getInstance().init(context);
        ConfigManager.getInstance().init(context);

        initVivoFlag(context);

        // Stores the appkey as the AuthManager token.
        AuthManager.getInstance().setToken(appkey);
        ActivityTracker.getInstance().setState(1);

        // The hook option is read from configMap under a decoded key. Module loading, state 2 and
        // onInitFinished happen only inside the task handed to HookInstaller, so init completion
        // depends on that task being run.
        HookInstaller.install(context, configMap.get(StringDecoder.decryptString(new byte[]{}, 80)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder.decryptString(new byte[]{}, 120), StringDecoder.decryptString(new byte[]{}, 88));
                ModuleLoader.loadModules(context, configMap);
                ActivityTracker.getInstance().setState(2);
                sdkInitCallback.onInitFinished();
            }
        });
    }

    /**
     * Validates the thread and appId, then compares the configured process name, which defaults to
     * the package name, with the current process name. For example, with no process name
     * configured in package com.example.game, a call from process com.example.game:push sets
     * notMainProcess and returns false. As a side effect, an app type of -1 is replaced by 1.
     */
    private boolean checkMainProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // The caller must be on the context's main looper thread.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 14));
        }

        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 83));
        }

        String processName = configInfo.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }

        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        String currentProcessName = Helpers.getCurrentProcessNameNew(context);
        String msg = StringDecoder.decryptString(new byte[]{}, 179) + processName
            + StringDecoder2.decode(new byte[]{}, 61) + currentProcessName;
        LOG.d(StringDecoder.decryptString(new byte[]{}, 67), msg);
        // The comparison is exact; a null current process name counts as a mismatch.
        if (!processName.equals(currentProcessName)) {
            notMainProcess = true;
            return false;
        }
        return true;
    }


    /**
     * 刷新当前包的配置后，记录本机是否匹配配置中的标记值
     */
    private void initVivoFlag(final Context context) {
        String flagKey;
        // The config key that is checked depends on whether Helpers reports a vivo device.
        if (Helpers.isVivoMobile()) {
            flagKey = StringDecoder2.decode(new byte[]{}, 121);
        } else {
            flagKey = StringDecoder2.decode(new byte[]{}, 85);
        }
        final String finalFlagKey = flagKey;
        ConfigManager.getInstance().refresh(context.getPackageName(),
            new ConfigManager.ConfigCallback() {
                @Override
                public void onConfigUpdated() {
                    // Runs after the package config refresh. A missing key gives an empty string
                    // and so a false flag; otherwise the flag is true when the value contains a
                    // decoded marker or the device product name. The flag is stored in ApiSettings
                    // under the same key.
                    String value = ConfigManager.getInstance().getString(finalFlagKey, "");
                    boolean vivoFlag = !TextUtils.isEmpty(value)
                        && (value.contains(StringDecoder2.decode(new byte[]{}, 144))
                            || value.contains(Device.getProductName()));
                    ApiSettings.getInstance(context).setFlag(finalFlagKey, vivoFlag);
                }
            });
    }

    @Override
    public void onCrash(Throwable e) {
        // The throwable is passed to StabilityMonitor with the boolean argument set to true.
        StabilityMonitor.getInstance().reportException(e, true);
    }

    @Override
    public void reset() {
        // do-nothing on default
    }

    @Override
    public String getVersion() {
        return StringDecoder2.decode(new byte[]{}, 89);
    }

    @Override
    public void doAuthentication(AuthenticCallback authenticCallback, Activity activity, String authKey) {
        AuthManager.getInstance().startVerify(authenticCallback, activity, authKey);
    }

    @Override
    public void doCall(SdkCall sdkCall) {
        // RealNameCallFactory picks a handler for this call, and that handler runs it with this
        // client.
        RealNameCallFactory.select(sdkCall).handle(this, sdkCall);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // The callback is queued on ChannelInfoLoader, which initSdk initialises.
        ChannelInfoLoader.getInstance().addCallback(callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String openId, String nickname, String avatar,
                                  String json) {
        // Moves ActivityTracker through states 3 and 4 only when it has not gone past state 2; the
        // login arguments are not used here.
        if (ActivityTracker.getInstance().getState() <= 2) {
            ActivityTracker.getInstance().setState(3);
            ActivityTracker.getInstance().setState(4);
        }
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // After privacy consent, the initializer is started and the pending order state is
        // refreshed.
        SdkInitializer.getInstance().start(context);
        UnionSdkManager.getInstance().refreshOrderState();
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Builds the extra parameters for the game center jump, several of which carry this app's
        // package name, and passes them with a decoded target to JumpUtils.
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 68));
        String packageName = activity.getPackageName();
        params.put(StringDecoder2.decode(new byte[]{}, 164), packageName);
        String packageName1 = activity.getPackageName();
        params.put(StringDecoder.decryptString(new byte[]{}, 102), packageName1);
        params.put(StringDecoder.decryptString(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 64));
        params.put(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decryptString(new byte[]{}, 39));
        String packageName2 = activity.getPackageName();
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decryptString(new byte[]{}, 174),
            packageName2, params);
    }

    @Override
    public void gameVibrate(int type) {
        // do-nothing
    }

    @Override
    public void cancelVibrate() {
        // do-nothing
    }

    @Override
    public void sendCommand(Context context, String command, String extra, VivoCallback callback) {
        // do-nothing on default
    }

    @Override
    public void paySign(final Activity context, final SignPayInfo payInfo, final SignPayResultCallback callback) {
        // do-nothing on default
    }

    @Override
    public void payForGame(final Activity context, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        // do-nothing on default
    }

    @Override
    public void payWithhold(final Activity context, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        // do-nothing on default
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        // do-nothing on default
    }

    @Override
    public void showCoolLight(int status) {
        // do-nothing on default
    }
}
