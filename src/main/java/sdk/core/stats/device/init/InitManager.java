package sdk.core.stats.device.init;

import android.app.Application;

import com.oo.analytics.UmengAnalyticsAdapter;
import com.umeng.commonsdk.UMConfigure;

import app.analytics.AnalyticsHelper;

/** Starts the Umeng analytics: its pre-init once, then the full start with the crash reporter. */
public final class InitManager {
    private static final InitManager INSTANCE = new InitManager();
    private boolean preInited;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public boolean isPreInitRequired() {
        // False once this object has pre-inited or Umeng reports itself initialised.
        return !preInited && !UMConfigure.isInit();
    }

    public void preInit(Application app) {
        new UmengAnalyticsAdapter().applicationOnCreate(app);
        // Set only after the adapter returns, so a pre-init that throws is still required.
        preInited = true;
    }

    public void init(Application app) {
        AnalyticsHelper.init(app);
    }
}
