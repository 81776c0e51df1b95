/*
 * Game-facing ISdkClient that keeps BaseSdkClient's initialisation and forwards almost every
 * account, payment, order, real-name, vibration and command call to the UnionSdkManager singleton.
 * initSdk runs the base setup first and initialises UnionSdkManager with the parsed configInfo
 * only when notMainProcess stayed false. Apart from initSdk, only registerOrderResultEventHandler
 * checks the process; the other forwarding methods call the manager in any process.
 * fillRealNameInfo does nothing, and reset clears the manager's context.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.config.PluginRegistry;
import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class GameSdkClient extends BaseSdkClient {

    @Override
    public SdkConfig getUserInfo(String appId) {
        // Looks up the plugin config registered for the given package name in PluginRegistry, not
        // through UnionSdkManager.
        return PluginRegistry.getInstance().getPluginForPackage(appId);
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> payload, SdkInitCallback callback,
        InitCallback initCallback) {
        super.initSdk(context, appId, payload, callback, initCallback);
        // notMainProcess was set by checkMainProcess during super.initSdk; in a secondary process
        // the manager is left uninitialised and only a debug line is logged.
        if (notMainProcess) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decryptString(new byte[]{}, 233));
            return;
        }
        // The third argument is always false, and configInfo carries the app type that the base
        // class may have defaulted to 1.
        UnionSdkManager.getInstance().init(context, appId, false, configInfo);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().startRecharge(activity, rechargeInfo, callback);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // payForGame, payNowV2, payV2 and payWithhold each call a different UnionSdkManager pay
        // method; only payNowV2 passes an extra int through.
        UnionSdkManager.getInstance().payOrderWithCallback(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int extra) {
        UnionSdkManager.getInstance().payOrderWithMode(activity, payInfo, callback, extra);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payOrderInternal(activity, payInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback) {
        // payWithhold maps to the plain payOrder method.
        UnionSdkManager.getInstance().payOrder(activity, payInfo, vivoPayCallback);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        UnionSdkManager.getInstance().startSignPay(activity, payInfo, callback);
    }

    @Override
    public void login(Activity activity) {
        UnionSdkManager.getInstance().loginWithActivity(activity);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override
    public void queryOrderResult(String orderNumber) {
        UnionSdkManager.getInstance().queryMissOrders(orderNumber);
    }

    @Override
    public void registerLoginInfo(Activity context, String openId, String nickname, String accountInfo,
        String extInfo) {
        // Overrides the base version without calling it, so the ActivityTracker state changes
        // there do not happen for this client; the login is registered with the manager instead.
        UnionSdkManager.getInstance().registerLogin(context, openId, nickname, accountInfo, extInfo);
    }

    @Override
    public void reportOrderComplete(List<String> orderNumber, boolean login) {
        UnionSdkManager.getInstance().submitOrderList(orderNumber);
    }

    @Override
    public void getRealNameInfo(Activity launchContext, VivoRealNameInfoCallback callback) {
        UnionSdkManager.getInstance().queryRealName(launchContext, callback);
    }

    @Override
    public void exit(Activity activity, VivoExitCallback callback) {
        UnionSdkManager.getInstance().exitGame(activity, callback);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkManager.getInstance().jumpTo(jumpType);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // Skips registration in a secondary process, where initSdk never initialised the manager.
        if (notMainProcess) {
            return;
        }
        UnionSdkManager.getInstance().registerMissOrderHandler(context, eventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionSdkManager.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void gameVibrate(int mode) {
        UnionSdkManager sdkManager = UnionSdkManager.getInstance();
        // The vibration, command, role and light calls below replace the base class no-ops with
        // manager calls.
        sdkManager.playVibrateEffect(mode);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkManager.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void sendCommand(Context context, String command, String extra, VivoCallback callback) {
        // Forwards the command to callVivoUnion instead of the base no-op.
        UnionSdkManager.getInstance().callVivoUnion(context, command, extra, callback);
    }

    @Override
    public void cancelVibrate() {
        UnionSdkManager sdkManager = UnionSdkManager.getInstance();
        sdkManager.cancelVibrate();
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void showCoolLight(int status) {
        UnionSdkManager sdkManager = UnionSdkManager.getInstance();
        sdkManager.showCoolLight(status);
    }

    /**
     * Kept only to satisfy ISdkClient; a call has no effect and the callback is never invoked.
     */
    @Deprecated
    @Override
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        // 这个方法已被废弃
    }

    @Override
    public void reset() {
        // Unlike the base no-op, reset clears the context held by UnionSdkManager.
        UnionSdkManager.getInstance().clearContext();
    }
}
