/*
 * Runs as a SafetyTask holding the result task passed to the constructor. It reaches the activity
 * through resultTask.loginTask, asks AccountManager to open a URL in the client with mode 0, and
 * then reports a parameter for that same activity.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.strings.StringDecoder;

public class LoginCompletionTask extends SafetyTask {
    private final LoginResultTask resultTask;

    public LoginCompletionTask(LoginResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openUrlInClient(resultTask.loginTask.activity, StringDecoder.decryptString(new byte[]{}, 68), 0);
        Activity activity = resultTask.loginTask.activity;
        ReportUtils.reportParams(activity, StringDecoder.decryptString(new byte[]{}, 16));
    }
}
