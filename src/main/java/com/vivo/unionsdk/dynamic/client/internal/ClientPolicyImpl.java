package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.VivoUnionSdkImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in client policy: the service-app client serves the SDK; the H5 client takes over when the
 * service app can't be reached.
 */
public class ClientPolicyImpl implements IClientPolicy {

    /**
     * Builds a new client on every call, so callers must keep the one they use.
     */
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoUnionSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType) {
        // The tracker starts before the client is built, so it holds the activities already open.
        // version and appType are not read.
        ActivityTracker.getInstance().start(context, activityInfos);
        return new GameSdkClient();
    }
}
