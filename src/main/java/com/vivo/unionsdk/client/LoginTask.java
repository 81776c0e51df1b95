package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncManager;
import com.vivo.unionsdk.utils.SafetyTask;

/** H5 login, first step (worker thread): the stored account cookies go to the web view. */
public class LoginTask extends SafetyTask {
    /**
     * Public so the later steps in the chain can reach the client and activity.
     */
    public final VivoUnionSdkImpl client;
    public final Activity activity;

    public LoginTask(VivoUnionSdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        // Chain: cookie sync, then LoginResultTask, then LoginCompletionTask on the main thread.
        CookieSyncManager.getInstance(activity).syncCookies(new LoginResultTask(this));
    }
}
