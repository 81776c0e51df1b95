package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.appwatch.AppStateTracker;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.data.PageDatabase;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.AppRuntime;

/**
 * The ad SDK's state: the application context it runs in, the host's mode and whether identifiers may be collected
 * by default, and which third-party ad sources the server enabled. {@link #init(Context)} is the SDK's start.
 */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    private Context context;
    /**
     * mode, defaultAllowed and appId are never set in this class, so they stay 0, false and empty.
     */
    private int mode;
    private boolean defaultAllowed;
    private String appId = "";
    private final SdkConfig sdkConfig = new SdkConfig();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK (once for its application): its caches, downloads, pending-report store, anti-fraud, foreground tracking and the network watch. */
    public synchronized void init(Context ctx) {
        // A second call with the same application does nothing. A call with another application
        // context runs the whole start again and registers one more receiver.
        if (ctx == null || context == ctx.getApplicationContext()) {
            return;
        }
        // Only the application context is kept, so a passed Activity is not held after the call.
        context = ctx.getApplicationContext();
        AppRuntime.init(context);
        DiskCache.getInstance().init(context);
        DownloadManager.getInstance().init(context);
        PageDatabase.getInstance().init(context);
        // When the application context is not an Application, foreground tracking and anti-fraud
        // are not started.
        if (context instanceof Application) {
            AppStateTracker.getInstance().registerLifecycle((Application) context);
            AntiFraudManager.getInstance().init((Application) context);
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Context.RECEIVER_EXPORTED exists only from API 33; older versions take the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new NetworkChangeReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new NetworkChangeReceiver(), filter);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Same as getContext: the application context, or null before init.
     */
    public Context getAppContext() {
        return context;
    }

    public int getMode() {
        return mode;
    }

    public boolean isDefaultAllowed() {
        return defaultAllowed;
    }

    public String getAppId() {
        return appId;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /** Which third-party ad sources the server allows; none until a config says so. */
    public static class SdkConfig {
        private boolean gdt;
        private boolean ks;
        private boolean tt;
        private boolean third;

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isThird() {
            return third;
        }
    }
}
