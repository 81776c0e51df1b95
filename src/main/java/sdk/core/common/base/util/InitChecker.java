package sdk.core.common.base.util;

import android.content.Context;

import app.util.ProcessUtils;

public final class InitChecker {
    /** The SDKs start once, in the app's main process. */
    public static boolean shouldInit(Context context) {
        // Every process of the app runs Application.onCreate, hence this check.
        return ProcessUtils.isMainProcess(context);
    }
}
