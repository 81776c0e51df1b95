/*
 * Always logs the SDK's own exceptions, and once started with a context also sends each one as an
 * "sdk_exception" report.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

/** Collects the SDK's own failures and reports them. */
public class StabilityMonitor {
    private static final StabilityMonitor instance = new StabilityMonitor();
    private Context context;

    public static StabilityMonitor getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, not the one passed in. Until this runs, reportException only
     * logs.
     */
    public void start(Context context) {
        this.context = context.getApplicationContext();
    }

    public void reportException(Throwable e, boolean fatal) {
        LOG.e("StabilityMonitor", "fatal=" + fatal, e);
        if (context != null) {
            ReportUtils.reportParams(context, "sdk_exception", String.valueOf(e), String.valueOf(fatal));
        }
    }
}
