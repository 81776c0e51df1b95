package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

/** H5 login, second step: with the cookies in place the login page opens on the main thread. */
public class LoginResultTask implements SyncCallback {
    public final LoginTask loginTask;

    public LoginResultTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onFinish() {
        // The login page needs the main thread, so the cookie sync's callback thread is not used.
        ThreadUtils.runOnUiThread(new LoginCompletionTask(this));
    }
}
