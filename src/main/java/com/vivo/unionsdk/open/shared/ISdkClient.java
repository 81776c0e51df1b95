/*
 * Declares the operations a client serves: start-up and lifecycle, login and account, payments and
 * orders, real-name, and device features such as vibration. Only getVersion and getUserInfo return
 * a value; other outcomes arrive through the callback types passed in. VivoUnionSDK forwards a
 * subset of these, and SdkCall reaches doCall for named calls that have no method of their own.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.config.SdkConfig;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** The client behind {@code VivoUnionSDK}: the service-app client or the H5 client. */
public interface ISdkClient {
    /**
     * Takes the config as a string map, the form VivoConfigInfo.appendToMap writes. It also takes
     * the SdkInitCallback, which has onInitFinished, and the game's own InitCallback.
     */
    void initSdk(Context context, String appId, Map<String, String> configMap, SdkInitCallback sdkInitCallback,
                 InitCallback initCallback);

    void onCrash(Throwable e);

    void reset();

    /**
     * Returns a version string, whereas DynamicClient.getVersion yields an int code.
     */
    String getVersion();

    void onPrivacyAgreed(Context context);

    SdkConfig getUserInfo(String appId);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String openId, String nickname, String avatar, String extInfo);

    void doAuthentication(AuthenticCallback callback, Activity activity, String authKey);

    /**
     * Receives the SdkCall objects that SdkCall.call sends through the proxy client. The call's
     * name, context and callback are read from that object.
     */
    void doCall(SdkCall sdkCall);

    /**
     * Payment methods share VivoPayInfo and VivoPayCallback, except two. paySign takes SignPayInfo
     * with a SignPayResultCallback, and recharge takes VivoRechargeInfo.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    /**
     * VivoUnionSDK.queryMissOrderResult passes an openId here.
     */
    void queryOrderResult(String orderNumber);

    void reportOrderComplete(List<String> orderNumbers, boolean isPlugin);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void exit(Activity activity, VivoExitCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void getChannelInfo(ChannelInfoCallback callback);

    void jumpGameCenter(Activity activity);

    /**
     * Accepts one of JumpType's two targets, FORUM or SECRETARY.
     */
    void jumpTo(VivoConstants.JumpType jumpType);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void gameVibrate(int type);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int status);

    /**
     * Carries a free-form command and extra text; its outcome comes back as code, message and data
     * strings.
     */
    void sendCommand(Context context, String command, String extra, VivoCallback callback);
}
