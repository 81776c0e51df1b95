/*
 * Static facade for the game. init goes straight to the manager, and each other call fetches the
 * manager's proxy client again and hands its arguments on unchanged. No call returns a value;
 * results come back through the callbacks passed in.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.UnionSdkManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The SDK's public entry. Every call goes to the proxy client, which queues it until a client is loaded.
 */
public class VivoUnionSDK {

    /**
     * Looked up on every call rather than kept in a field, so each call uses whatever the manager
     * returns at that moment.
     */
    private static ISdkClient client() {
        return UnionSdkManager.getInstance().getProxyClient();
    }

    /**
     * Unlike the other calls, this skips the proxy client and starts the manager itself with the
     * game's config.
     */
    public static void init(Context context, String appId, VivoConfigInfo configInfo) {
        UnionSdkManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    /**
     * Forwards to registerOrderResultEventHandler; the public method and the client method have
     * different names.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    /**
     * The openId is passed as the client's single orderNumber argument.
     */
    public static void queryMissOrderResult(String openId) {
        client().queryOrderResult(openId);
    }

    public static void reportOrderComplete(List<String> transNoList, boolean isPlugin) {
        client().reportOrderComplete(transNoList, isPlugin);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }
}
