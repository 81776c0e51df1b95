/*
 * Holds the inputs of one authentication attempt and runs it as a check chain: the parameter
 * check, then the feature check, then verification. The getters expose those inputs to whoever
 * holds this context. Once all three steps pass, onPassed opens the pay dialog screen with the
 * auth manager's current parameters. Instances come from create, and CheckContext.start begins the
 * chain.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.check.CheckContext;
import com.vivo.sdkplugin.check.CheckStep;
import com.vivo.sdkplugin.check.FeatureChecker;
import com.vivo.sdkplugin.check.ParamChecker;
import com.vivo.sdkplugin.check.VerifyChecker;
import com.vivo.sdkplugin.dialog.PayDialogProvider;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.ui.ActivityDelegate;

import java.util.Arrays;

/** The game's authentication: parameters, client ability, server verification, then the confirm dialog. */
public class SdkContext extends CheckContext {
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String openId;
    private final String signature;

    private SdkContext(AuthenticCallback callback, Activity activity, String appId, String token, String openId,
                       String signature) {
        // The list order is the run order, because CheckContext walks it by index; reordering
        // changes which check runs first.
        super(Arrays.<CheckStep>asList(new ParamChecker(), new FeatureChecker(), new VerifyChecker()));
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.openId = openId;
        this.signature = signature;
    }

    public static SdkContext create(AuthenticCallback callback, Activity activity, String appId, String token,
                                    String openId, String signature) {
        return new SdkContext(callback, activity, appId, token, openId, signature);
    }

    @Override
    protected void onPassed() {
        // The dialog's parameters come from AuthManager, not from this object's fields.
        ActivityDelegate.start(activity, PayDialogProvider.class, AuthManager.getInstance().getParams());
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSignature() {
        return signature;
    }
}
