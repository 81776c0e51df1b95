/*
 * Declares the contract each social or account platform agent fulfils: setup and state checks,
 * login and logout, user info, sharing and invites, opening other apps and customer service, and
 * mirroring the host activity's lifecycle callbacks. Results of asynchronous actions come back
 * through ConfigListener callbacks, while the login result and user info are read back as
 * ServiceStub values.
 */
package com.torletor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.listener.ConfigListener;
import app.listener.ServiceStub;

/**
 * A social or account platform agent (login, share, invite, mini program, customer service). The agents are
 * plug-ins: AgentManager loads them by the class names its asset lists.
 */
public interface SocialPlatform {
    int getType();

    /**
     * The agent is handed a Runnable for when its setup completes; isInited reports that state
     * separately.
     */
    void init(Context context, Runnable onInited);

    boolean isInited();

    boolean isSupport();

    boolean isLogined();

    void login(ConfigListener listener);

    void login(int authType, ConfigListener listener);

    void logout();

    ServiceStub getLoginResult();

    ServiceStub getUserInfo();

    void setUserInfo(HashMap<String, String> params);

    void updateUserInfo(ConfigListener listener);

    void updateUserInfo(ConfigListener listener, int type);

    void share(HashMap params, ConfigListener listener);

    void shareWithDialog(HashMap params, ConfigListener listener);

    void invite(HashMap params, ConfigListener listener);

    boolean inviteEnable();

    void askPeopleForSomething(int requestCode, String[] ids, String title, String message, ConfigListener listener);

    void launchMiniProgram(String userName, String path);

    void openApplication();

    void openWxCustomer(String corpId, String url, ConfigListener listener);

    /**
     * Each lifecycle method receives the activity whose callback it mirrors, so the agent holds no
     * fixed activity and works with whichever one forwards to it.
     */
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
