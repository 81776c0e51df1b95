package com.vivo.unionsdk.service;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Used when the vendor's service app is missing or too old to be bound and updated silently. That app and
 * its installer are not part of this program, so the task ends as a failed connection.
 */
public class DirectUpdateTask extends BaseSdkClient {

    public DirectUpdateTask(Context context, String appId, int mode, Callback2 callback) {
        super(context, appId, mode, callback);
    }

    @Override
    public void startBinding() {
        LOG.w("DirectUpdateTask", "service app not available");
        // A cancelled task has no callback and reports nothing.
        if (callback != null) {
            // Any non-zero result means failure; this task always reports 3.
            callback.onConnectResult(3);
        }
    }
}
