package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Chooses the client that serves the SDK calls. */
public interface IClientPolicy {
    /**
     * Builds the fallback client used when the usual client can't serve.
     */
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String version, SparseArray<ActivityInfo> activityInfos, int appType);
}
