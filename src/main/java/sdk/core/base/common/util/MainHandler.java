package sdk.core.base.common.util;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
